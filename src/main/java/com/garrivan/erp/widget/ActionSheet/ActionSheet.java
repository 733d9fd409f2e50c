/*
 * Builds bottom-anchored dialogs on one shared actionsheet layout in three forms: a plain confirm
 * sheet, a single-choice list sheet and a multi-choice checkbox sheet. Each static show method
 * inflates the layout, fills the title, description and buttons, and wires the confirm button to
 * call the caller's callback before dismissing. It then pins the window to the bottom, shows the
 * dialog and returns it so the caller can dismiss it later. The list sheet keeps the tapped row in
 * a static field that its confirm button reads. The check sheet keeps one Boolean per row inside
 * its adapter and hands back the checked rows.
 */
package com.garrivan.erp.widget.ActionSheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.BasePullListAdapter;
import com.dortatix.library.Utils;

import java.util.ArrayList;

public class ActionSheet {
    /**
     * Last row tapped in a list sheet, read by its confirm button. Being static, it is shared by
     * every list sheet, and showSheetForList resets it to 0 each time it opens one.
     */
    private static int positionValue;

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private ActionSheet() {
    }

    /**
     * Receives the confirmed choice: showSheet always passes 0, and showSheetForList passes the
     * index of the selected row.
     */
    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    /**
     * Shows a sheet with a title, a description, a confirm button labelled pass and a cancel
     * button. Confirm calls actionSheetSelected.onClick(0) and then dismisses; cancel only
     * dismisses, with no callback.
     */
    public static Dialog showSheet(Context context, String title, String titleDesc, final String pass,
                                   final OnActionSheetSelected actionSheetSelected) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheetDialogStyle);
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.actionsheet, null);
        layout.setMinimumWidth(10000);

        TextView titleTextView = (TextView) layout.findViewById(R.id.actionsheet_title);
        TextView titleDescTextView = (TextView) layout.findViewById(R.id.actionsheet_title_desc);
        titleTextView.setText(title);
        titleDescTextView.setText(titleDesc);
        Button passButton = (Button) layout.findViewById(R.id.actionsheet_pass);
        Button cancelButton = (Button) layout.findViewById(R.id.actionsheet_cancel);

        passButton.setText(pass);
        passButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The callback runs before dismiss, so the dialog is still showing while it
                // executes.
                actionSheetSelected.onClick(0);
                dlg.dismiss();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        //获取窗口对象及参数对象
        Window w = dlg.getWindow();
        // Gravity is set on the window's own attribute object and pushed back with
        // onWindowAttributesChanged, which anchors the sheet to the bottom of the screen.
        WindowManager.LayoutParams lp = w.getAttributes();
        //设置窗口对象参数
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);//将窗口布局设置到对话框对象中
        dlg.show();//显示对话框
        return dlg;
    }

    /**
     * Works like showSheet but adds a single-choice list whose rows are labelled by their U_Name
     * value; confirm reports the index of the selected row.
     */
    public static Dialog showSheetForList(Context context, String title, String titleDesc, final String pass, ArrayList<HashMapCustom<String, Object>> list,
                                          final OnActionSheetSelected actionSheetSelected) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheetDialogStyle);
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.actionsheet, null);
        layout.setMinimumWidth(10000);

        TextView titleTextView = (TextView) layout.findViewById(R.id.actionsheet_title);
        TextView titleDescTextView = (TextView) layout.findViewById(R.id.actionsheet_title_desc);
        ListView listview = (ListView) layout.findViewById(R.id.actionsheet_list);
        // The shared layout's list is made visible only by the list and check sheets; showSheet
        // never touches it.
        listview.setVisibility(View.VISIBLE);
        final ActionSheetAdapter adapter = new ActionSheetAdapter(context, list);
        listview.setAdapter(adapter);
        // Row 0 is preselected both here and in the adapter, so confirming without a tap reports
        // 0. With an empty list it still reports 0.
        positionValue = 0;
        adapter.setSelectedItem(0);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setSelectedItem only updates the adapter's selection map, so
                // notifyDataSetChanged is needed to redraw the highlight. For example, tapping row
                // 2 after row 0 unhighlights row 0, highlights row 2 and sets positionValue to 2.
                adapter.setSelectedItem(position);
                adapter.notifyDataSetChanged();
                positionValue = position;
            }
        });

        titleTextView.setText(title);
        titleDescTextView.setText(titleDesc);
        Button passButton = (Button) layout.findViewById(R.id.actionsheet_pass);
        Button cancelButton = (Button) layout.findViewById(R.id.actionsheet_cancel);

        passButton.setText(pass);
        passButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Reads positionValue when the button is clicked, not when the sheet was built.
                actionSheetSelected.onClick(positionValue);
                dlg.dismiss();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        //获取窗口对象及参数对象
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        //设置窗口对象参数
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);//将窗口布局设置到对话框对象中
        dlg.show();//显示对话框
        return dlg;
    }

    public interface OnItemCheckListener {
        void onCheck(ArrayList<HashMapCustom<String, Object>> checkedList);
    }

    /**
     * Shows a sheet of checkboxes labelled by U_Name, with button labels supplied by the caller.
     * Positive passes the checked rows to l.onCheck, possibly as an empty list, and then
     * dismisses; negative only dismisses. list must be non-null because its size is read.
     */
    public static Dialog showCheckDialog(Context context, String title, String desc, String positiveButtonName, String negativeButtonName, ArrayList<HashMapCustom<String, Object>> list, final OnItemCheckListener l) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.actionsheet, null);
        layout.setMinimumWidth(Utils.getWidth(context));

        TextView titleTextView = (TextView) layout.findViewById(R.id.actionsheet_title);
        TextView descTextView = (TextView) layout.findViewById(R.id.actionsheet_title_desc);
        Button positiveButton = (Button) layout.findViewById(R.id.actionsheet_pass);
        Button negativeButton = (Button) layout.findViewById(R.id.actionsheet_cancel);
        titleTextView.setText(title);
        descTextView.setText(desc);
        positiveButton.setText(positiveButtonName);
        negativeButton.setText(negativeButtonName);

        ListView listview = (ListView) layout.findViewById(R.id.actionsheet_list);
        listview.setVisibility(View.VISIBLE);
        // One false flag per row, in the same order as list, so index i in checkers tracks row i
        // and every row starts unchecked.
        ArrayList<Boolean> checkers = new ArrayList<>(list.size());
        for (int index = 0; index < list.size(); ++index) {
            checkers.add(false);
        }
        final CheckAdapter checkAdapter = new CheckAdapter(context, checkers);
        checkAdapter.setCMCustomerProfiles(list);
        listview.setAdapter(checkAdapter);

        positiveButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The checked rows are collected when the button is clicked, from the flags the
                // checkboxes have updated.
                ArrayList<HashMapCustom<String, Object>> hashMapCustoms = checkAdapter.getCheckedMap();
                l.onCheck(hashMapCustoms);
                dlg.dismiss();
            }
        });
        negativeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        //获取窗口对象及参数对象
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        //设置窗口对象参数
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);//将窗口布局设置到对话框对象中
        dlg.show();//显示对话框
        return dlg;
    }

    /**
     * Checkbox list adapter that keeps each row's checked state in mCheckers rather than in the
     * recycled CheckBox views, so a state follows its row and not the view.
     */
    static class CheckAdapter extends BasePullListAdapter {

        /**
         * Runs parallel to the adapter's rows and must hold at least getCount() entries, since
         * getCheckedMap and onBindViewHolder index it by row.
         */
        ArrayList<Boolean> mCheckers;

        public CheckAdapter(Context context, ArrayList<Boolean> checkers) {
            super(context);
            mCheckers = checkers;
        }

        /**
         * Returns the rows whose flag is true, in row order; for example, flags [false, true,
         * true] return rows 1 and 2.
         */
        public ArrayList<HashMapCustom<String, Object>> getCheckedMap() {
            ArrayList<HashMapCustom<String, Object>> checkHashMapCustoms = new ArrayList<>();
            ArrayList<HashMapCustom<String, Object>> hashMapCustoms = this.getAllList();
            for (int index = 0; index < this.getCount(); ++index) {
                if (mCheckers.get(index)) {
                    checkHashMapCustoms.add(hashMapCustoms.get(index));
                }
            }
            return checkHashMapCustoms;
        }

        @Override
        protected BasePullListHolder onCreateViewHolder(ViewGroup parent) {
            // Each row is a bare CheckBox built in code rather than inflated from a layout.
            return new BasePullListHolder(new CheckBox(mContext));
        }

        @Override
        protected void onBindViewHolder(int position, BasePullListHolder baseHolder) {
            CheckBox checkBox = (CheckBox) baseHolder.getView();
            // The row position is stored on the view so the single shared mListener knows which
            // flag to update.
            checkBox.setTag(R.id.site_distribute_check_position, position);
            checkBox.setText(getItem(position).getString("U_Name"));
            // The listener is detached so that setChecked, which restores this row's saved state
            // on a possibly recycled view, is not reported back as a user change. It is reattached
            // afterwards so that taps still update mCheckers.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(mCheckers.get(position));
            checkBox.setOnCheckedChangeListener(mListener);
        }


        /**
         * Shared by every row; it reads the position tag and writes the new checked state into
         * mCheckers.
         */
        private CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = (Integer) buttonView.getTag(R.id.site_distribute_check_position);
                mCheckers.set(position, isChecked);
            }
        };
    }

    private class ViewHloder {
        TextView tv_opreation;
        ImageView iv_opreation;
    }

}
