/*
 * View callbacks for a pet's QR code screen: save, edit, show.
 */
package com.pet.qrcode.IView;

import com.pet.qrcode.model.PetModel;

public interface IQRCodeView {

	public void savePet();
	
	public void editPet();
	
	public void setPetInfo(PetModel model);

}
