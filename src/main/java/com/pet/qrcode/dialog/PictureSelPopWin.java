/*
 * Bottom popup offering camera, gallery or cancel for choosing a picture. The camera and gallery
 * buttons start an activity for result on mContext cast to Activity, so mContext must be an
 * Activity, and REQ_CAMERA or REQ_CHANGEPHOTO lets the host tell the two results apart. The host
 * then passes the returned Intent to handlerPhotoResult or setOnPhotoResult for a picked image, or
 * to hanlderCameraResult for a photo, and gets a path string back. Camera photos and
 * createImageFile both use the com.pet.qrcode folder under the public Pictures directory.
 */
package com.pet.qrcode.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pet.qrcode.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PictureSelPopWin extends PopupWindow {

    /**
     * Folder name under the public Pictures directory, used by getAlbumDir and
     * hanlderCameraResult.
     */
    private final static String PACKAGE = "com.pet.qrcode";
    /** 上下文 */
    private Context mContext;
    private FragmentActivity fragmentActivity;

    public PictureSelPopWin(Context context) {
        mContext = context;
        initView();
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    private void initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.pop_change_header, null);
        this.setWidth(LayoutParams.MATCH_PARENT); // 设置PopupWindow的宽和高
        this.setHeight(LayoutParams.WRAP_CONTENT);

        this.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow弹出窗体的背景
        this.setFocusable(true); // 使新窗体获得焦点
        this.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        this.setContentView(mView);
        update();

        Button btnCamera = (Button) mView.findViewById(R.id.btn_changeHeader_camera);
        Button btnPhoto = (Button) mView.findViewById(R.id.btn_changeHeader_Photo);
        Button btnCancel = (Button) mView.findViewById(R.id.btn_changeHeader_cancel);
        
        // Each choice starts its request and then dismisses, so the popup is gone before the
        // result comes back.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                camera();
                dismiss();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                photo();
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Shows the popup at the bottom of the parent's window with no offset.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    

    /**
     * Request codes the host activity checks in onActivityResult to pick the matching result
     * handler.
     */
    public final static int REQ_CHANGEPHOTO = 501;
    public final static int REQ_CAMERA = 502;

    private void photo() {
        // Opens a picker over the external image store; the chosen image's content URI comes back
        // as the data of the result Intent.
        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) mContext).startActivityForResult(picture, REQ_CHANGEPHOTO);
    }

    /*
     * 打开照相机
     */
    public void camera() {
        // No output file is passed, so the camera app returns only a small bitmap in the "data"
        // extra, and hanlderCameraResult saves that bitmap.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ((Activity) mContext).startActivityForResult(camera, REQ_CAMERA);
    }
    
    /**
     * 在公共图片目录中创建用来存放照相机图片的文件
     */
    public File createImageFile() throws IOException {
        // 创建一个以时间为名称的文件
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The name follows icon_yyyyMMdd_HHmmss.jpg, so two calls within the same second produce
        // the same path.
        String timeStamp = sdf.format(new Date());
        String imageFileName = "icon_" + timeStamp + ".jpg";

        return new File(getAlbumDir(), imageFileName);
    }

    /**
     * 获取外部存储的公共图片目录下的应用目录, 不存在时创建
     */
    public File getAlbumDir() {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                PACKAGE);
        // mkdirs also creates any missing parent folders.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir;
    }

    public void setOnCameraResult() {
    }

    /*
     * 选择了相册的图片后的回调
     */
    public String setOnPhotoResult(Intent data) {
        ContentResolver resolver = mContext.getContentResolver();
        // The whole bitmap is decoded and recycled at once. A read failure only prints the stack
        // trace, and the path is still returned.
        Uri originalUri = data.getData(); // 获得图片的uri
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
            if (null != bitmap) {
                // 释放空间
                bitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        Log.d("", "---" + originalUri.getPath() + "---11--" + originalUri.toString());
        return originalUri.getPath();
    }

    /***
     * 读取存储卡的图片
     */
    public String handlerPhotoResult(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        // The path stays null when the query returns null or no rows.
        Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        String picturePath = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Reads the DATA column of the first row, which holds the file path of the media
                // store entry.
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        Log.d("", "" + picturePath);
        return picturePath;
    }

    /*
     * 保存图片
     */
    public String hanlderCameraResult(Intent data) {
        String filename = "";
        String storageState = Environment.getExternalStorageState();
        // Without mounted storage nothing is written and the empty name is returned.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            // kk is the 1 to 24 hour field and the name has no icon_ prefix, so these files follow
            // a different pattern from createImageFile's.
            String timeStamp = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)).toString();
            String fileName = timeStamp + ".jpg";
            Bitmap bm = (Bitmap) data.getExtras().get("data");
            File savedir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    PACKAGE);

            savedir.mkdirs();
            // The returned value is the full path of the saved JPEG, built from the folder path
            // and the timestamp name.
            filename = savedir.getPath() + "/" + fileName;
            FileOutputStream b = null;
            try {
                b = new FileOutputStream(filename);
                // Quality 100 means the least JPEG compression; a file that cannot be made gives
                // an empty name.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                filename = "";
            } finally {
                // The stream is flushed and closed even if compress fails, and a close error is
                // only printed.
                try {
                    if(b!=null){
                        b.flush();
                        b.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;
    }

}
