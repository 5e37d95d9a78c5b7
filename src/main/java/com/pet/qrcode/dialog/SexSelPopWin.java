/*
 * Popup for choosing 男 or 女 from the dialog_select_sex layout. It reports the choice to its own
 * SelectSexListener and then dismisses; cancel only dismisses.
 */
package com.pet.qrcode.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pet.qrcode.R;

public class SexSelPopWin extends PopupWindow {

    /** 上下文 */
    private Context mContext;
    private View mView;
    /**
     * May be null; clicks then just close the popup.
     */
    private SelectSexListener selectSexListener;

    public interface SelectSexListener {
        public void onSelectSex(String sex);
    }

    public SexSelPopWin(Context context, SelectSexListener listener) {
        mContext = context;
        this.selectSexListener = listener;
        // Order matters here: initView finds the buttons in the view that initPop inflates.
        initPop();
        initView();
    }

    private void initPop() {
        mView = View.inflate(mContext, R.layout.dialog_select_sex, null);
        this.setWidth(LayoutParams.MATCH_PARENT); // 设置PopupWindow的宽和高
        this.setHeight(LayoutParams.WRAP_CONTENT);

        this.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow弹出窗体的背景
        this.setFocusable(true); // 使新窗体获得焦点
        this.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        this.setContentView(mView);
        update();
    }

    private void initView() {
        // Unlike PetSexSelPopWin, the button labels come from the layout unchanged while the
        // strings passed to the listener are fixed in code. If the layout text changes, what the
        // user sees and what the listener receives can differ.
        Button bt1 = (Button) mView.findViewById(R.id.item_popupwindows_male);
        Button bt2 = (Button) mView.findViewById(R.id.item_popupwindows_female);
        Button bt3 = (Button) mView.findViewById(R.id.item_popupwindows_cancel);

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectSexListener != null)
                    selectSexListener.onSelectSex("男");
                dismiss();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectSexListener != null)
                    selectSexListener.onSelectSex("女");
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
