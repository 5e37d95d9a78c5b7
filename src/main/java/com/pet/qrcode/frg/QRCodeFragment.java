/*
 * Lets the signed-in user enter a pet's details and contact info, working with QRCodePresenter
 * through IQRCodeView, and offers scanning and sharing. initView wires the login prompt on focus
 * and asks the presenter for stored pet info. setPetInfo fills the form, and a non-empty pet name
 * switches isSave and the title action to modify. Tapping the title action validates the form. A
 * new entry then shows a confirmation dialog with a QR image before saving, while an existing one
 * is edited directly. Photo results arrive through the host and are uploaded when they are local
 * files.
 */
package com.pet.qrcode.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mining.app.zxing.view.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.AppConstant;
import com.pet.qrcode.IView.IQRCodeView;
import com.pet.qrcode.R;
import com.pet.qrcode.dialog.DialogQrCodeSure;
import com.pet.qrcode.dialog.LoginDilog;
import com.pet.qrcode.dialog.PetSexSelPopWin;
import com.pet.qrcode.dialog.PictureSelPopWin;
import com.pet.qrcode.dialog.ShareDialog;
import com.pet.qrcode.model.PetModel;
import com.pet.qrcode.presenter.QRCodePresenter;
import com.pet.qrcode.utils.ToastUtil;
import com.pet.qrcode.utils.UILauncherUtil;

public class QRCodeFragment extends Fragment implements IQRCodeView {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled by ViewUtils.inject in onCreateView; initView and every click handler rely on these
     * being non-null.
     */
    @ViewInject(R.id.tv_main_title_right)
    TextView tvRigth;
    @ViewInject(R.id.rel_main_title)
    RelativeLayout relTitle;
    @ViewInject(R.id.edit_qrcode_petName)
    EditText editPetName;
    @ViewInject(R.id.tv_qrcode_petSex)
    TextView tvPetSex;
    @ViewInject(R.id.edit_qrcode_petType)
    EditText editPetType;
    @ViewInject(R.id.edit_qrcode_userName)
    EditText editUserName;
    @ViewInject(R.id.edit_qrcode_userAddress)
    EditText editUserAddress;
    @ViewInject(R.id.edit_qrcode_userPhone)
    EditText editUserPhone;
    @ViewInject(R.id.iv_qrcode_camera)
    ImageView ivHeader;
    @ViewInject(R.id.ll_qrcode)
    LinearLayout relContainer;

    PictureSelPopWin pictureSelPopWin;
    ShareDialog shareDialog;

    /**
     * True while the form describes a new pet. It turns false once loaded info has a pet name or a
     * save succeeds, after which the title action edits. No code here sets it back to true.
     */
    boolean isSave = true;
    QRCodePresenter qrCodePresenter;

    View mView;

    /**
     * Same login prompt as the other fragments, attached to the five edit fields; focus itself is
     * not blocked.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                if (AppConfig.getInstance().getUserInfo() == null)
                    LoginDilog.showNoLoginDilog(getActivity());
            }
        }
    };


    public QRCodeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_qrcode, container, false);
        ViewUtils.inject(this, mView);
        initView();
        return mView;
    }

    private void initView() {
        for (View field : new View[]{editPetName, editPetType, editUserName, editUserPhone, editUserAddress})
            field.setOnFocusChangeListener(onFocusChangeListener);
        // The presenter is created here, so initView must run before any callback or click that
        // uses qrCodePresenter.
        qrCodePresenter = new QRCodePresenter(this);
        qrCodePresenter.getQRCodeInfo();
    }


    /**
     * isAddInfo true leads to the confirmation dialog and a save; false calls edit with no
     * confirmation. Pet name, sex and type are checked first, then the contact fields, and each
     * group has its own toast.
     */
    public void saveOrUpdate(boolean isAddInfo) {
        if (AppConfig.getInstance().getUserInfo() == null) {
            LoginDilog.showNoLoginDilog(getActivity());
        } else {
            String petName = editPetName.getText().toString();
            String petSex = tvPetSex.getText().toString();
            String pettType = editPetType.getText().toString();
            String userAddress = editUserAddress.getText().toString();
            String userName = editUserName.getText().toString();
            String userPhone = editUserPhone.getText().toString();
            if (!TextUtils.isEmpty(petName)
                    && !TextUtils.isEmpty(petSex)
                    && !TextUtils.isEmpty(pettType)) {
                if (TextUtils.isEmpty(userAddress)
                        || TextUtils.isEmpty(userName)
                        || TextUtils.isEmpty(pettType)
                        || TextUtils.isEmpty(userPhone))
                    ToastUtil.showToastS("联系人信息未填写完整");
                else {
                    if (isAddInfo) {
                        onSave(petName, petSex, pettType, userName, userPhone, userAddress);
                    } else {
                        qrCodePresenter.edit(petName, petSex, pettType, userName, userPhone, userAddress);
                    }
                }
            } else
                ToastUtil.showToastS("宠物信息未填写完整");
        }
    }

    private void onSave(final String petName, final String petSex, final String pettType, final String userName, final String userPhone, final String userAddress) {
        final DialogQrCodeSure dialogQrCodeSure = new DialogQrCodeSure(getContext());
        // The QR payload is AppConstant.QRCORE_RUEL followed by the current user's token;
        // getUserInfo is non-null because saveOrUpdate checked it.
        String content = AppConstant.QRCORE_RUEL + AppConfig.getInstance().getUserInfo().getToken();
        dialogQrCodeSure.createQRImage(content);

        // Cancel clears all six form fields and closes without saving; the header image is left as
        // it is.
        dialogQrCodeSure.setOnCancleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPetName.setText("");
                tvPetSex.setText("");
                editPetType.setText("");
                editUserPhone.setText("");
                editUserAddress.setText("");
                editUserName.setText("");
                dialogQrCodeSure.dismiss();
            }
        });
        // Confirm dismisses first, then saves the values captured when the dialog was built, not
        // the current field text.
        dialogQrCodeSure.setOnSureClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogQrCodeSure.dismiss();
                qrCodePresenter.save(petName, petSex, pettType, userName, userPhone, userAddress);
            }
        });


        dialogQrCodeSure.goShow(relTitle);
    }

    @OnClick(value = {R.id.rel_rightTitle})
    private void clickTitleLeft(View view) {
        // Launches the scan activity for a result with request code 1, which identifies this
        // launch when the result comes back.
        UILauncherUtil.getIntance().launcherActivityForResult(getActivity(), MipcaActivityCapture.class, null, 1);
    }

    @OnClick(value = {R.id.tv_main_title_right})
    private void clickTitleRigth(View view) {
        // Reads isSave at tap time, so a successful save or a loaded pet name turns later taps
        // into edits.
        saveOrUpdate(isSave);
    }

    @OnClick(value = {R.id.tv_qrcode_petSex})
    private void clickPetSex(View view) {
        PetSexSelPopWin sexSelPopWin = new PetSexSelPopWin(getActivity(), new PetSexSelPopWin.SelectSexListener() {
            @Override
            public void onSelectSex(String sex) {
                tvPetSex.setText(sex);
            }
        });
        sexSelPopWin.showAtLocation((View) mView.findViewById(R.id.ll_qrcode), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(value = {R.id.iv_qrcode_camera})
    private void clickSelectPhoto(View view) {
        pictureSelPopWin = new PictureSelPopWin(getActivity());
        pictureSelPopWin.setFragmentActivity(getActivity());
        pictureSelPopWin.show(mView.findViewById(R.id.ll_qrcode));
    }

    @OnClick(value = {R.id.tv_qr_code_share})
    private void clickShare(View view) {
        // Built once and reused, so repeated taps toggle the same window and keep its share
        // content.
        if (shareDialog == null)
            shareDialog = new ShareDialog(getActivity());
        shareDialog.showOrClose(relContainer);
    }

    @Override
    public void setPetInfo(PetModel petInfo) {
        // A null model leaves the form untouched. Only a non-empty pet name switches to modify
        // mode, but the fields are filled even when it is empty.
        if (petInfo != null) {
            if (!TextUtils.isEmpty(petInfo.getPetName())) {
                isSave = false;
                tvRigth.setText(R.string.modify);
            }
            editPetName.setText(petInfo.getPetName());
            tvPetSex.setText(petInfo.getPetSex());
            editPetType.setText(petInfo.getPetType());
            editUserPhone.setText(petInfo.getPetUserMobile());
            editUserAddress.setText(petInfo.getPetUserAddress());
            editUserName.setText(petInfo.getPetUserName());
            setIvHeader(petInfo.getImage1());
        }
    }

    @Override
    public void savePet() {
        // Presenter callback after a successful save; later taps on the title action call edit.
        isSave = false;
        tvRigth.setText(R.string.modify);
    }

    @Override
    public void editPet() {

    }

    /**
     * Called by the host with the gallery result; depends on pictureSelPopWin from an earlier
     * header tap.
     */
    public void hanlderPhotoResult(Intent data) {
        String picturePath = pictureSelPopWin.handlerPhotoResult(data);
        setIvHeader("file://" + picturePath);
    }

    public void handlerCameraResult(Intent data) {
        String picturePath = pictureSelPopWin.hanlderCameraResult(data);
        setIvHeader("file://" + picturePath);
    }

    private void setIvHeader(String picturePath) {
        if (!TextUtils.isEmpty(picturePath))
            ImageLoader.getInstance().displayImage(picturePath, ivHeader);
        if (!TextUtils.isEmpty(picturePath))
            if (picturePath.startsWith("file://")) {
                qrCodePresenter.savePetHead(picturePath.substring(7, picturePath.length()));
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request code and then runs the default handling.
        Log.d("", "----333--" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }


}
