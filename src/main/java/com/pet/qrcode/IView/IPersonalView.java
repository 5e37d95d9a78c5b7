/*
 * View callbacks for the personal center: show user, saving done.
 */
package com.pet.qrcode.IView;

import com.pet.qrcode.model.UserModel;

/**
 *个人中心
 */
public interface IPersonalView {

	public void setPersonalInfo(UserModel model);
	
	public void onSaveComple();

}
