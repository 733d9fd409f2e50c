/*
 * Builds and shows modal pick dialogs that write the user's choice into a text view: a single
 * wheel over a list of strings, several side-by-side wheels whose selections are joined, and a
 * date or date-and-time wheel picker. Each method lays out its wheel views and wraps them in a
 * CustomDialogWidget with confirm and cancel buttons. Touching outside does not close these
 * dialogs. Selections are read from the wheels only inside the confirm callback, so the field
 * changes only when the user confirms.
 */
package com.garrivan.erp.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.helper.ActivityManageHelper;
import com.gartatia.libraries.utilities.DensityUtil;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.datetimedialog.JudgeDate;
import com.gartatia.libraries.weight.datetimedialog.ScreenInfo;
import com.gartatia.libraries.weight.datetimedialog.WheelMain;
import com.gartatia.libraries.weight.datetimedialog.WheelView;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.DialogWheelAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * dialog助手类
 */

public class CustomDialogHelper {


    /**
     * Shows one wheel over list and, on confirm, writes the wheel's current item into editText;
     * cancel leaves the field untouched.
     */
    public static void dialogWheelOnlyItem(final Context mContext, final EditText editText, ArrayList<String> list) {
        LinearLayout mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        final WheelView wheelView = new WheelView(mContext, true);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 with MATCH_PARENT lets the wheel fill the row; in the multi-column dialog the
        // same weight splits the width evenly across wheels.
        mLayoutParams.weight = 1f;
        wheelView.TEXT_SIZE = DensityUtil.dip2px(mContext, 20);

        final DialogWheelAdapter adapter = new DialogWheelAdapter(list);
        wheelView.setAdapter(adapter);
        mLinearLayout.addView(wheelView, mLayoutParams);
        CharSequence hint = editText.getHint();
        // The field's hint becomes the dialog title; a field without a hint gets the default
        // prompt.
        String _title = hint == null ? null : hint.toString();
        if (_title == null) {
            _title = "请选择";
        }


        final CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(mContext);
        builder.setContentView(mLinearLayout);
        builder.setTitle(_title);
        builder.setPositiveButton("确定", (dialog, which) -> {
            String value = wheelView.getCurrentItemString();
            editText.setText(value);
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        CustomDialogWidget dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 弹出多列滚轮选择框
     *
     * @param mContext     mContext
     * @param list         选取项目集合体 (多个 item)
     */
    @SuppressLint("ResourceAsColor")
    public static void dialogWheelMultItem(final Context mContext, final EditText editText,
            ArrayList<String[]> list) {
        // 无项目时 使用空集合
        if (list == null) {
            // A null list becomes empty, so the dialog opens with no wheels and confirming sets
            // the field to an empty string.
            list = new ArrayList<>();
        }
        final LinearLayout mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Each String[] becomes one wheel column, added in list order; the confirm handler relies
        // on the layout holding only WheelViews in this order.
        for (int i = 0; i < list.size(); i++) {
            String[] value = list.get(i);
            WheelView wheelView = new WheelView(mContext, true);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mLayoutParams.weight = 1f;
            wheelView.TEXT_SIZE = DensityUtil.dip2px(mContext, 20);
            DialogWheelAdapter adapter = new DialogWheelAdapter(value);
            wheelView.setAdapter(adapter);
            mLinearLayout.addView(wheelView, mLayoutParams);
        }

        final CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(mContext);
        builder.setContentView(mLinearLayout);
        // Same title rule as the single-wheel dialog: the hint, or the default prompt when there
        // is none.
        builder.setTitle(editText.getHint() == null ? "请选择" : editText.getHint().toString());
        builder.setPositiveButton("确定", (dialog, which) -> {
            // Visits the wheels left to right and appends each current item with no separator. For
            // example, wheels showing "A" and "12" write "A12".
            int count = mLinearLayout.getChildCount();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < count; i++) {
                WheelView wheelView = (WheelView) mLinearLayout.getChildAt(i);
                String value = wheelView.getCurrentItemString();
                stringBuffer.append(value);
            }
            editText.setText(stringBuffer);
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        CustomDialogWidget dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 时间控件:如果传入字符串 "yyyy-MM-dd"这种格式则只显示日期,"yyyy-MM-dd HH:mm"这种格式则显示日期和时间，如果传入其他字符串则默认显示当前系统时间
     */
    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    public static void datePickerDialog(final Context mContext, final TextView editText, String time) {
        // Inflates the time-picker layout, seeds WheelMain from time and, on confirm, writes
        // WheelMain.getTime() into editText. The top activity is needed only for ScreenInfo's
        // screen height; if fetching it throws, the method returns before any dialog is shown.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View timepickerview = inflater.inflate(R.layout.weight_timepicker, null);
        Activity mActivity = null;
        try {
            mActivity = ActivityManageHelper.instance().geTopActivity();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final ScreenInfo screenInfo = new ScreenInfo(mActivity);
        final WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();


        // 这种则只显示日期
        if (JudgeDate.isDate(time, "yyyy-MM-dd") && time.length() <= 10) {

            // Date-only branch: time must pass JudgeDate.isDate with yyyy-MM-dd and be at most ten
            // characters. A ten-character yyyy-MM-dd string lands here, while a sixteen-character
            // yyyy-MM-dd HH:mm string goes to the next branch.
            try {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the wheels start at the current date.
                calendar = Calendar.getInstance();
            }
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (January is 0) and is passed to WheelMain unchanged.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            //当不需要传入时间时，將WheelMain的hasSelectTime属性设为false

            wheelMain.hasSelectTime = false;
            // hasSelectTime is set to false before the three-argument init, pairing the flag with
            // the date-only call.
            wheelMain.initDateTimePicker(year, month, day);

            // 这种则显示日期和时间，
        } else if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm") && time.length() > 10) {

            // Date-and-time branch: more than ten characters and a JudgeDate.isDate match for
            // yyyy-MM-dd HH:mm. A parse failure again falls back to the current moment.
            try {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
                calendar = Calendar.getInstance();
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            // HOUR_OF_DAY gives 0 to 23, so no AM/PM value is passed.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            wheelMain.hasSelectTime = true;
            wheelMain.initDateTimePicker(year, month, day, hour, minute);

        } else {

            // Any other input, including text that fits neither rule, opens the picker at the
            // current date and time with hasSelectTime on.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            wheelMain.hasSelectTime = true;
            wheelMain.initDateTimePicker(year, month, day, hour, minute);

        }
        final CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(mContext);
        builder.setContentView(timepickerview);
        builder.setTitle("请选择时间");
        builder.setPositiveButton("确定", (dialog, which) -> {
            String date = null;
            // The text written is whatever WheelMain.getTime() returns for the wheel positions at
            // the moment of confirming.
            date = wheelMain.getTime();
            editText.setText(date);
            dialog.dismiss();

        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();

        });
        CustomDialogWidget dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }


    /**
     * 时间控件:如果传入字符串 "yyyy-MM-dd"这种格式则只显示日期,"yyyy-MM-dd HH:mm"这种格式则显示日期和时间，如果传入其他字符串则默认显示当前系统时间
     */
    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    public void datePickerDialogStr(final Context mContext, String time) {
        // Sets up the same picker from time as datePickerDialog, with the same branch rules and
        // fallbacks. It is an instance method, takes no target view, and both of its buttons only
        // dismiss the dialog without reading WheelMain.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View timepickerview = inflater.inflate(R.layout.weight_timepicker, null);
        Activity mActivity = null;
        try {
            mActivity = ActivityManageHelper.instance().geTopActivity();
        } catch (Exception e) {
            e.printStackTrace();
            // If the top activity cannot be fetched, it returns without showing anything.
            return;
        }
        final ScreenInfo screenInfo = new ScreenInfo(mActivity);
        final WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();


        // 这种则只显示日期
        if (JudgeDate.isDate(time, "yyyy-MM-dd") && time.length() <= 10) {

            try {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
                calendar = Calendar.getInstance();
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            //当不需要传入时间时，將WheelMain的hasSelectTime属性设为false

            wheelMain.hasSelectTime = false;
            wheelMain.initDateTimePicker(year, month, day);

            // 这种则显示日期和时间，
        } else if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm") && time.length() > 10) {

            // Same split as datePickerDialog: more than ten characters plus a yyyy-MM-dd HH:mm
            // match selects the date-and-time wheels.
            try {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
                calendar = Calendar.getInstance();
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            wheelMain.hasSelectTime = true;
            wheelMain.initDateTimePicker(year, month, day, hour, minute);

        } else {

            // Neither rule matched, so the wheels start at the current date and time.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            wheelMain.hasSelectTime = true;
            wheelMain.initDateTimePicker(year, month, day, hour, minute);

        }
        final CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(mContext);
        builder.setContentView(timepickerview);
        builder.setTitle("请选择时间");
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();

        });
        CustomDialogWidget dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }


}
