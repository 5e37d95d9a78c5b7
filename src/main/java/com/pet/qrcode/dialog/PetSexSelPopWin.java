/*
 * Popup for picking a pet's sex. It reuses the dialog_select_sex layout, relabels its two choice
 * buttons as 公 and 母, and hands the chosen label to the SelectSexListener before dismissing; the
 * cancel button only dismisses.
 */
package com.pet.qrcode.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pet.qrcode.R;

public class PetSexSelPopWin extends PopupWindow {

    /** 上下文 */
    private Context mContext;
    private View mView;

    private SelectSexListener selectSexListener;

    public interface SelectSexListener {
        public void onSelectSex(String sex);
    }

    public PetSexSelPopWin(Context context, SelectSexListener listener) {
        mContext = context;
        this.selectSexListener = listener;
        // initPop must run first because initView looks up the buttons inside the view that
        // initPop inflates.
        initPop();
        initView();
    }

    private void initPop() {
        mView = View.inflate(mContext, R.layout.dialog_select_sex, null);
        this.setWidth(LayoutParams.MATCH_PARENT); // 设置PopupWindow的宽和高
        this.setHeight(LayoutParams.WRAP_CONTENT);

        // On older Android releases a focusable popup needs a background before outside touches
        // and the back key can dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow弹出窗体的背景
        this.setFocusable(true); // 使新窗体获得焦点
        this.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        this.setContentView(mView);
        update();
    }

    private void initView() {
        Button bt1 = (Button) mView.findViewById(R.id.item_popupwindows_male);
        // The text set in code replaces the layout's labels. The listener receives these same
        // strings, so the shown and reported values always match.
        bt1.setText("公");
        Button bt2 = (Button) mView.findViewById(R.id.item_popupwindows_female);
        bt2.setText("母");
        Button bt3 = (Button) mView.findViewById(R.id.item_popupwindows_cancel);

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the popup still closes.
                if (selectSexListener != null)
                    selectSexListener.onSelectSex("公");
                dismiss();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectSexListener != null)
                    selectSexListener.onSelectSex("母");
                dismiss();

            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
