/*
 * Shows and edits the signed-in user's profile through PersonalPresenter, which calls back through
 * IPersonalView. onCreateView injects the annotated views, fills the fields from the user cached
 * in AppConfig, then asks the presenter for fresh info, which arrives in setPersonalInfo. Focusing
 * a text field, or saving, when no user is cached opens the login dialog instead. Photo results
 * passed in by the host are shown in the header and uploaded as local paths. onSaveComple copies
 * the edited fields back into the cached user.
 */
package com.pet.qrcode.frg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.IView.IPersonalView;
import com.pet.qrcode.R;
import com.pet.qrcode.activity.SettingsActivity;
import com.pet.qrcode.dialog.LoginDilog;
import com.pet.qrcode.dialog.PictureSelPopWin;
import com.pet.qrcode.dialog.SexSelPopWin;
import com.pet.qrcode.model.UserModel;
import com.pet.qrcode.presenter.PersonalPresenter;
import com.pet.qrcode.utils.ToastUtil;
import com.pet.qrcode.utils.UILauncherUtil;
import com.pet.qrcode.widget.CircleImageView;

/**
 * Fragment showing and editing the user's personal information.
 * Use the {@link PersonalFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PersonalFragment extends Fragment implements IPersonalView {
    /**
     * Keys for the newInstance arguments; onCreate reads them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These fields are filled by ViewUtils.inject in onCreateView and are null before that call.
     */
    @ViewInject(R.id.tv_personal_cancle)
    TextView tvCancel;
    @ViewInject(R.id.tv_personal_save)
    TextView tvSave;
    @ViewInject(R.id.iv_personal_header)
    CircleImageView ivHeader;
    @ViewInject(R.id.tv_personal_sex)
    TextView tvSex;
    @ViewInject(R.id.tv_personal_address)
    EditText tvAddress;
    @ViewInject(R.id.tv_personal_name)
    EditText tvName;
    @ViewInject(R.id.tv_personal_phone)
    EditText tvPhone;

    View mView;
    PersonalPresenter personalPresenter;
    private String mParam1;
    private String mParam2;
    /**
     * Created anew on each header tap; the photo result handlers dereference it, so a result must
     * follow a header tap on this instance.
     */
    PictureSelPopWin pictureSelPopWin;

    /**
     * Only cleared in this class, in onDetach; onButtonPressed forwards to it when it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Shared by the three text fields. Gaining focus with no cached user shows the login dialog,
     * and focus stays on the field.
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

    /**
     * The strings go into the arguments bundle so they survive re-creation of the fragment;
     * onCreate reads them back.
     */
    public static PersonalFragment newInstance(String param1, String param2) {
        PersonalFragment fragment = new PersonalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PersonalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_personal, container, false);
        // Must run before initView, which dereferences the injected fields.
        ViewUtils.inject(this, mView);
        personalPresenter = new PersonalPresenter(this);
        // initView shows the cached data at once; getData then requests current info, which
        // overwrites the fields in setPersonalInfo.
        initView();
        getData();
        return mView;
    }


    private void initView() {
        for (View field : new View[]{tvName, tvPhone, tvAddress})
            field.setOnFocusChangeListener(onFocusChangeListener);
        UserModel userModel = AppConfig.getInstance().getUserInfo();
        // With no cached user, the cancel view is hidden and the fields keep whatever they hold.
        // Otherwise all four fields are reset from the cache.
        if (userModel == null) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvAddress.setText(userModel.getAddress());
            tvName.setText(userModel.getUserName());
            tvPhone.setText(userModel.getMobile());
            tvSex.setText(userModel.getSex());
        }
    }


    private void getData() {
        personalPresenter.getUserInfo();
    }

    @OnClick(value = {R.id.tv_personal_setting})
    private void clickSetting(View view) {
        UILauncherUtil.getIntance().launcherActivity(getActivity(), SettingsActivity.class);
    }

    @OnClick(value = {R.id.tv_personal_cancle})
    private void clickCancle(View view) {
        // Reloads the fields from the cached user, discarding unsaved edits; the header image is
        // not reset.
        initView();
    }

    @OnClick(value = {R.id.tv_personal_save})
    private void clickSave(View view) {
        // With no cached user, the login prompt replaces saving. Otherwise all four fields must be
        // non-empty or a toast is shown, and a completed save comes back through onSaveComple.
        if (AppConfig.getInstance().getUserInfo() == null) {
            LoginDilog.showNoLoginDilog(getActivity());
        } else {
            String address = tvAddress.getText().toString();
            String sex = tvSex.getText().toString();
            String phone = tvPhone.getText().toString();
            String name = tvName.getText().toString();
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(name)) {
                ToastUtil.showToastS("请完善信息");
            } else {
                personalPresenter.save(name, address, sex, phone);
            }
        }
    }

    @OnClick(value = {R.id.tv_personal_sex})
    private void clickSelectSex(View view) {
        // The callback only writes the chosen value into tvSex; nothing is saved until the save
        // view is tapped.
        SexSelPopWin sexSelPopWin = new SexSelPopWin(getActivity(), new SexSelPopWin.SelectSexListener() {
            @Override
            public void onSelectSex(String sex) {
                tvSex.setText(sex);
            }
        });
        sexSelPopWin.showAtLocation((View) mView.findViewById(R.id.ll_personal), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(value = {R.id.iv_personal_header})
    private void clickSelectPhoto(View view) {
        pictureSelPopWin = new PictureSelPopWin(getActivity());
        pictureSelPopWin.show(mView);
    }


    public void hanlderPhotoResult(Intent data) {
        String picturePath = pictureSelPopWin.handlerPhotoResult(data);
        setIvHeader("file://" + picturePath);
    }

    public void handlerCameraResult(Intent data) {
        String picturePath = pictureSelPopWin.hanlderCameraResult(data);
        setIvHeader("file://" + picturePath);
    }

    private void setIvHeader(String picturePath) {
        ImageLoader.getInstance().displayImage(picturePath, ivHeader);
        if (!TextUtils.isEmpty(picturePath))
            if (picturePath.startsWith("file://")) {
                personalPresenter.saveUserHead(picturePath.substring(7, picturePath.length()));
            }
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void setPersonalInfo(UserModel userModel) {
        tvAddress.setText(userModel.getAddress());
        tvName.setText(userModel.getUserName());
        tvPhone.setText(userModel.getMobile());
        tvSex.setText(userModel.getSex());
        setIvHeader(userModel.getImage1());
    }

    @Override
    public void onSaveComple() {
        // Relies on a cached user, which clickSave checks before it calls the presenter. Name, sex
        // and address are copied and the user is stored again; the phone field is not copied.
        UserModel userModel = AppConfig.getInstance().getUserInfo();
        userModel.setUserName(tvName.getText().toString());
        userModel.setSex(tvSex.getText().toString());
        userModel.setAddress(tvAddress.getText().toString());
        AppConfig.getInstance().setUserModel(userModel);
    }

    /**
     * Lets this fragment pass interaction events on to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
