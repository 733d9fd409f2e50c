/*
 * Builds a popup dialog with three optional sections: a pump-equipment price form (state 1), a
 * concrete strength-grade price form (state 2) and a title-plus-description notice. The caller
 * constructs it, calls builder() to inflate the views, configures it through the button setters,
 * and then calls show(). show() applies the recorded visibility flags through setLayout(). On
 * confirm, checkNotNull() checks the active form and shakes its first empty required field; if
 * both pass, getForMap() gathers the field values and the picked list row into a map for
 * OnAlertDialogSelected. The popup selection and the tax switch are kept in fields so the confirm
 * handler can read them later.
 */
package com.garrivan.erp.widget.AlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CMContretePopAdapter;
import com.garrivan.erp.app.adapter.CMPumPopAdapter;
import com.garrivan.erp.utilities.PopWindowUtils;
import com.garrivan.erp.widget.UISwitchButton;

import java.util.ArrayList;

/**
 * ================================================
 * Des:自定义AlertDialog（输入框）
 * =================================================
 */
public class AlertDialogForEditText {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private LinearLayout concreteLayout;
    private LinearLayout pumLayout;
    private LinearLayout smLayout;
    private TextView titleTextView;
    private TextView descTextView;
    private Button btn_neg;
    private Button btn_pos;
    private EditText bssbEditText;
    private EditText priceEditText;
    private EditText bzEditText;
    private EditText qddjditText;
    private EditText conpriceEditText;
    private EditText conbzEditText;
    private UISwitchButton behalfSwitch;
    private ImageView img_line;
    private View view;
    /**
     * These visibility flags are only recorded by the setters; they take effect when setLayout()
     * runs inside show(), so setters called after show() do not change which sections appear.
     */
    private boolean showpum;
    private boolean showconcrete;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showsm = false;
    private Display display;
    private Animation shake;
    /**
     * Mirrors the tax switch: 1 when checked, 0 when not; it is sent as 是否含税 only in state 2.
     */
    private int hs = 0;
    /**
     * Kept so the item-click handler can close the list popup it opened; each tap on a picker
     * field replaces it with the newly shown popup.
     */
    private PopupWindow mPopupWindowFirst;
    /**
     * Row last picked from the pump list, or null when nothing was picked; returned as U_CodeObj.
     */
    private HashMapCustom<String, Object> U_Code;
    /**
     * Row last picked from the concrete list, or null when nothing was picked; returned as
     * StrengthLevelObj.
     */
    private HashMapCustom<String, Object> StrengthLevel;

    public AlertDialogForEditText(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is read once here and used in builder() to size the dialog to a fraction of
        // the screen width.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before any setter or show(), because every view field and the Dialog itself are
     * null until it does. Every section, both buttons and the divider start GONE, so setLayout()
     * only reveals what was configured.
     */
    public AlertDialogForEditText builder() {
        // 获取Dialog布局
        view = LayoutInflater.from(context).inflate(R.layout.weight_view_alertdialog_foredit, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.weight_view_alertdialog_foredit_lLayout_bg);
        btn_neg = (Button) view.findViewById(R.id.weight_view_alertdialog_foredit_btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.weight_view_alertdialog_foredit_btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.weight_view_alertdialog_foredit_img_line);
        img_line.setVisibility(View.GONE);

        pumLayout = (LinearLayout) view.findViewById(R.id.weight_view_alertdialog_foredit_pum);
        pumLayout.setVisibility(View.GONE);
        bssbEditText = (EditText) view.findViewById(R.id.weight_view_alertdialog_foredit_bssb);
        priceEditText = (EditText) view.findViewById(R.id.weight_view_alertdialog_foredit_price);
        // TYPE_CLASS_NUMBER without decimal or signed flags gives a digits-only keyboard for the
        // price.
        priceEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        bzEditText = (EditText) view.findViewById(R.id.weight_view_alertdialog_foredit_bz);

        concreteLayout = (LinearLayout) view.findViewById(R.id.weight_view_alertdialog_foredit_contract);
        concreteLayout.setVisibility(View.GONE);

        smLayout = (LinearLayout) view.findViewById(R.id.weight_view_alertdialog_foredit_sm);
        smLayout.setVisibility(View.GONE);

        titleTextView = (TextView) view.findViewById(R.id.weight_view_alertdialog_foredit_title);
        descTextView = (TextView) view.findViewById(R.id.weight_view_alertdialog_foredit_title_desc);
        qddjditText = (EditText) view.findViewById(R.id.weight_view_alertdialog_foredit_qddj);
        conpriceEditText = (EditText) view.findViewById(R.id.weight_view_alertdialog_foredit_price_t);
        conpriceEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        conbzEditText = (EditText) view.findViewById(R.id.weight_view_alertdialog_foredit_bz_t);
        behalfSwitch = (UISwitchButton) view.findViewById(R.id.weight_view_alertdialog_foredit_hs);
        // Loaded once and reused by checkNotNull() on whichever required field is empty.
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg
                .setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialogForEditText setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 
     * @param state  1 泵送 2 砼
     * @param map  显示值
     * @param listener 回调
     */
    public AlertDialogForEditText setPositiveButton(String text, final int state,
            final ArrayList<HashMapCustom<String, Object>> mList, HashMapCustom<String, Object> map,
            final OnAlertDialogSelected listener) {
        showPosBtn = true;
        if (state == 1) {
            showpum = true;
            // The picker is attached only for a non-empty list; otherwise the field stays a plain
            // text box and the picked-row field remains null.
            if (mList != null && mList.size() > 0) {
                bssbEditText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CMPumPopAdapter localAdapter = new CMPumPopAdapter(context, mList);
                        AdapterView.OnItemClickListener localOnItemClickListener = new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                // The field shows only the row's U_Code value, while the whole row
                                // is kept for the result map.
                                bssbEditText.setText(mList.get(position).getString("U_Code"));
                                U_Code = mList.get(position);
                                if (mPopupWindowFirst != null && mPopupWindowFirst.isShowing()) {
                                    mPopupWindowFirst.dismiss();
                                }
                            }
                        };
                        mPopupWindowFirst = PopWindowUtils.showListPopWindow(context, R.layout.pop_list_layout, v,
                                localOnItemClickListener, localAdapter, mList.size(), 0);
                    }
                });
            }
        } else if (state == 2) {
            showconcrete = true;
            if (mList != null && mList.size() > 0) {
                qddjditText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CMContretePopAdapter contretePopAdapter = new CMContretePopAdapter(context, mList);
                        AdapterView.OnItemClickListener localOnItemClickListener = new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                qddjditText.setText(mList.get(position).getString("StrengthLevel"));
                                StrengthLevel = mList.get(position);
                                if (mPopupWindowFirst != null && mPopupWindowFirst.isShowing()) {
                                    mPopupWindowFirst.dismiss();
                                }
                            }
                        };
                        mPopupWindowFirst = PopWindowUtils.showListPopWindow(context, R.layout.pop_list_layout, v,
                                localOnItemClickListener, contretePopAdapter, mList.size(), 0);
                    }
                });
            }
        }
        // Registered ahead of the prefill below, which sets the switch state from the map.
        behalfSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hs = 1;
                } else {
                    hs = 0;
                }
            }
        });

        // The keys read here are the same ones getForMap() writes, so a previous result map can be
        // passed back in to edit it. The picked-row objects are not restored from it, so they stay
        // null unless the user picks again.
        if (map != null && map.size() > 0) {
            if (state == 1) {
                bssbEditText.setText(map.getString("泵送设备"));
                priceEditText.setText(map.getString("价格"));
                bzEditText.setText(map.getString("备注"));
            } else if (state == 2) {
                qddjditText.setText(map.getString("强度等级"));
                conpriceEditText.setText(map.getString("价格"));
                conbzEditText.setText(map.getString("备注"));
                // This local hs shadows the field; values other than 0 or 1 leave the switch as it
                // is.
                int hs = map.getInt("是否含税");
                if (hs == 1) {
                    behalfSwitch.setChecked(true);
                } else if (hs == 0) {
                    behalfSwitch.setChecked(false);
                }
            }
        }

        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        // The dialog closes only when a listener is set and validation passes; with a null
        // listener the button does nothing.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    boolean trua = checkNotNull(state);
                    if (trua) {
                        HashMapCustom<String, Object> map = getForMap(state);
                        listener.onClick(map);
                        dialog.dismiss();
                    }

                }
            }
        });
        return this;
    }

    /**
     * 显示说明区域，确认时回调空字符串
     */
    public AlertDialogForEditText setPositiveButton(String text, final String title, final String title_desc,
            final OnAlertDialogSelected listener) {
        showPosBtn = true;
        showsm = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        titleTextView.setText(title);
        descTextView.setText(title_desc);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick("");
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Reads the current field values for the given form. For example, state 2 with the switch on
     * gives 强度等级, 价格, 备注, 是否含税=1 and StrengthLevelObj; any state other than 1 or 2 returns an
     * empty map.
     */
    public HashMapCustom<String, Object> getForMap(int state) {
        HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
        if (state == 1) {
            String bssb = bssbEditText.getText().toString();
            String pprice = priceEditText.getText().toString();
            // The price screens send rows as comma-joined fields, so a comma in a remark
            // becomes a full-width one.
            String bz = bzEditText.getText().toString().replace(",", "，");
            map.put("泵送设备", bssb);
            map.put("价格", pprice);
            map.put("备注", bz);
            map.put("U_CodeObj", U_Code);
        } else if (state == 2) {
            String qddj = qddjditText.getText().toString();
            String tprice = conpriceEditText.getText().toString();
            String tbz = conbzEditText.getText().toString().replace(",", "，");
            map.put("强度等级", qddj);
            map.put("价格", tprice);
            map.put("备注", tbz);
            map.put("是否含税", hs);
            map.put("StrengthLevelObj", StrengthLevel);
        }
        return map;
    }

    /**
     * 
     * @return true 通过 false 不通过
     * 
     */
    public boolean checkNotNull(int state) {
        boolean trua = false;
        if (state == 1) {
            if (TextUtils.isEmpty(bssbEditText.getText().toString())) {
                view.findViewById(R.id.weight_view_alertdialog_foredit_bssb).startAnimation(shake);
                trua = false;
            } else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
                view.findViewById(R.id.weight_view_alertdialog_foredit_price).startAnimation(shake);
                trua = false;
            } else {
                trua = true;
            }
        } else if (state == 2) {
            if (TextUtils.isEmpty(qddjditText.getText().toString())) {
                view.findViewById(R.id.weight_view_alertdialog_foredit_qddj).startAnimation(shake);
                trua = false;
            } else if (TextUtils.isEmpty(conpriceEditText.getText().toString())) {
                view.findViewById(R.id.weight_view_alertdialog_foredit_price_t).startAnimation(shake);
                trua = false;
            } else {
                trua = true;
            }
        }
        return trua;
    }

    /**
     * The dialog is dismissed after the optional listener runs, whatever that listener does.
     */
    public AlertDialogForEditText setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Reveals the sections requested by the setters and picks button styling for the four
     * combinations. No buttons gives a default single confirm that only dismisses; both buttons
     * use the left and right selectors with the divider; a single button uses the single selector.
     */
    private void setLayout() {
        if (showpum) {
            pumLayout.setVisibility(View.VISIBLE);
        }
        if (showconcrete) {
            concreteLayout.setVisibility(View.VISIBLE);
        }
        if (showsm) {
            smLayout.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Because the layout is applied here, the setters may be called in any order, but all of them
     * must come before this call.
     */
    public void show() {
        setLayout();
        dialog.show();
    }

    /**
     * obj is the map from getForMap() for the form variant, or an empty string for the notice
     * variant.
     */
    public interface OnAlertDialogSelected {
        public void onClick(Object obj);
    }

}
