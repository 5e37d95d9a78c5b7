/*
 * View callback for the password change screen: save new password.
 */
package com.pet.qrcode.IView;

/**
 *修改密码
 */
public interface IModifyPswView {
	
	public void saveNewPsw();

}
