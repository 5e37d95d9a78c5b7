/*
 * Change-password screen: clikcSave checks the three trimmed fields and passes the old and new
 * passwords to ModifyPswPresenter. The presenter reports back through the IModifyPswView callback
 * saveNewPsw, which closes the screen.
 */
package com.pet.qrcode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pet.qrcode.IView.IModifyPswView;
import com.pet.qrcode.R;
import com.pet.qrcode.presenter.ModifyPswPresenter;
import com.pet.qrcode.utils.ToastUtil;

public class ModifyPswActivity extends BaseFrgActivity implements IModifyPswView {

    @ViewInject(R.id.edit_modifyPsw_old)
    EditText editOld;

    @ViewInject(R.id.edit_modifyPsw_new)
    EditText editNew;

    @ViewInject(R.id.edit_modifyPsw_reNew)
    EditText editReNew;

    ModifyPswPresenter modifyPswPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_psw);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        // Made here with this activity as its view; clikcSave relies on this field being set.
        modifyPswPresenter = new ModifyPswPresenter(this);
    }

    @Override
    protected void featchData() {

    }

    /** 保存密码 */
    @Override
    public void saveNewPsw() {
        finish();
    }

    @OnClick(R.id.btn_modifyPsw_save)
    private void clikcSave(View v) {
        String oldPws = editOld.getText().toString().trim();
        String newPws = editNew.getText().toString().trim();
        String reNewPws = editReNew.getText().toString().trim();
        if (TextUtils.isEmpty(oldPws)) {
            ToastUtil.showToastS(R.string.common_input_old_psw);
        } else if (TextUtils.isEmpty(newPws)) {
            ToastUtil.showToastS(R.string.common_input_new_psw);
        } else if (TextUtils.isEmpty(reNewPws) || !newPws.equals(reNewPws)) {
            ToastUtil.showToastS(R.string.common_input_renew_psw);
        } else {
            modifyPswPresenter.modiftPsw(oldPws, newPws);
        }
    }

}
