/*
 * Shows pet and owner details for a scanned code. onCreate reads the scanned text from the
 * "qrcodeData" extra. If the text is a link to the app's server, onCreate strips the link prefix
 * to leave a token and asks QRCodePresenter to load the pet; any other text is shown as it is. The
 * presenter hands the loaded pet back through setPetInfo, which fills the text views and loads the
 * first image into the header.
 */
package com.pet.qrcode.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pet.qrcode.IView.IQRCodeView;
import com.pet.qrcode.R;
import com.pet.qrcode.model.PetModel;
import com.pet.qrcode.presenter.QRCodePresenter;

public class QRCodeInfoActivity extends Activity implements IQRCodeView {

    @ViewInject(R.id.iv_qrcode_info_head)
    ImageView ivHeader;

    @ViewInject(R.id.tv_qrcode_name)
    TextView editPetName;

    @ViewInject(R.id.tv_qrcode_sex)
    TextView tvPetSex;

    @ViewInject(R.id.tv_qrcode_type)
    TextView editPetType;

    @ViewInject(R.id.tv_qrcode_userName)
    TextView editUserName;

    @ViewInject(R.id.tv_qrcode_userPhone)
    TextView editUserPhone;

    @ViewInject(R.id.tv_qrcode_address)
    TextView editUserAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_info);
        String data = getIntent().getStringExtra("qrcodeData");

        // Runs after setContentView so the annotated views can be found in the inflated layout.
        ViewUtils.inject(this);

        // Only text containing the server host is treated as a pet code. Replacing the full link
        // prefix leaves just the token, so the prefix followed by abc123 becomes abc123, and that
        // token is what the presenter loads.
        if (data.contains("http://203.0.113.10")) {
            data = data.replace("http://203.0.113.10/index.php?token=", "");
            QRCodePresenter qrCodePresenter = new QRCodePresenter(this);
            qrCodePresenter.getQRCodeInfo(data);
        } else {
            // Any other scanned text goes into this view, made visible here, after a label, and no
            // request is made.
            TextView tvContent = (TextView) findViewById(R.id.tv_about_content);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText("非快码信息:" + data);
        }

        LogUtils.d(data);

        findViewById(R.id.tv_qrcode_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void editPet() {

    }

    @Override
    public void savePet() {

    }

    /**
     * Called by the presenter with the loaded pet; the first image goes to the header through the
     * shared ImageLoader instance.
     */
    @Override
    public void setPetInfo(PetModel petInfo) {
        editPetName.setText(petInfo.getPetName());
        tvPetSex.setText(petInfo.getPetSex());
        editPetType.setText(petInfo.getPetType());
        editUserPhone.setText(petInfo.getPetUserMobile());
        editUserAddress.setText(petInfo.getPetUserAddress());
        editUserName.setText(petInfo.getPetUserName());
        ImageLoader.getInstance().displayImage(petInfo.getImage1(), ivHeader);
    }

}
