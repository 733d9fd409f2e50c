/*
 * Lets the user rate an order on four criteria, add a remark, and send both to a stored procedure
 * through SQLServerConnection. onActivityReceive stores the order model, and initView shows its
 * number, project and pour site, then wires up the rating bars and the remark box. Tapping the
 * right navigation button calls ServiceScore. onRatingChanged keeps the four integer scores in
 * fields that ServiceScore reads when it builds the call, and an inner TextWatcher caps the remark
 * at MAX_LENGTH characters while showing how many remain.
 */
package com.garrivan.erp.app.orderManage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatia.libraries.http.sqlservice.SQLServerConnection;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.orderManage.model.OrderFragmentModel;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;

import java.util.ArrayList;

/**
 * 服务评价界面
 */
@Deprecated
public class ServiceScoreActivity extends ERPAbstractNavigationActivity implements RatingBar.OnRatingBarChangeListener{

    private TextView ddbhTextView;
    private TextView gcmcTextView;
    private TextView sgbwTextView;
    private TextView showNumber;

    /**
     * Limit enforced by TextChangedListener; the counter shows MAX_LENGTH minus the current text
     * length.
     */
    private int MAX_LENGTH = 500;// 最大输入长度

    private RatingBar cpzlRatingBar; //产品质量
    private RatingBar ghsdRatingBar; //供货速度
    private RatingBar gcfwRatingBar; //工长服务
    private RatingBar bsnlRatingBar; //泵送能力

    /**
     * Scores start at 0 and keep that value for any bar the user never touches, since only
     * onRatingChanged changes them.
     */
    private int cpzl = 0;
    private int ghsd = 0;
    private int gcfw = 0;
    private int bsnl = 0;

    private EditText descriptionEditText;

    /**
     * Set only by onActivityReceive, and only when the delivered data is an OrderFragmentModel;
     * both initView and ServiceScore dereference it.
     */
    private OrderFragmentModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_score);
        setTitle("服务评价");
        setNavigationRightBtn("提交");
        initView();
    }

    /**
     * 初始化界面
     */
    public void initView(){
        ddbhTextView = (TextView) findViewById(R.id.activity_service_score_ddbh);
        gcmcTextView = (TextView) findViewById(R.id.activity_service_score_gcmc);
        sgbwTextView = (TextView) findViewById(R.id.activity_service_score_sgbw);
        showNumber = (TextView) findViewById(R.id.activity_service_score_shownum);
        // These reads need orderModel to be set already; if it is still null they throw.
        ddbhTextView.setText(orderModel.DHDBH);
        gcmcTextView.setText(orderModel.GCMC);
        sgbwTextView.setText(orderModel.SGBW);

        cpzlRatingBar = (RatingBar) findViewById(R.id.activity_service_score_cpzl);
        ghsdRatingBar = (RatingBar) findViewById(R.id.activity_service_score_ghsd);
        gcfwRatingBar = (RatingBar) findViewById(R.id.activity_service_score_gcfw);
        bsnlRatingBar = (RatingBar) findViewById(R.id.activity_service_score_bsnl);
        cpzlRatingBar.setOnRatingBarChangeListener(this);
        ghsdRatingBar.setOnRatingBarChangeListener(this);
        gcfwRatingBar.setOnRatingBarChangeListener(this);
        bsnlRatingBar.setOnRatingBarChangeListener(this);

        descriptionEditText = (EditText) findViewById(R.id.activity_service_score_desc);
        descriptionEditText.addTextChangedListener(new TextChangedListener());
    }

    @Override
    protected void onActivityReceive(Object data){
        if(data instanceof  OrderFragmentModel){
            orderModel = (OrderFragmentModel) data;
        }
    }

    @Override
    protected void onClickNavigationRight(View navigationRight){
        super.onClickNavigationRight(navigationRight);
        ServiceScore();
    }

    public void ServiceScore(){
        UserInfoModel userInfo = SaveUserInfoHelper.getUserInfo(this);
        // 备注中的单引号需转义，避免破坏SQL语句
        String description = descriptionEditText.getText().toString().replace("'", "''");
        // Joins the order ID, the four scores, the quoted remark with its quotes doubled, and the
        // signed-in user's ID into one exec statement; for example, scores 5, 4, 3, 5 and the
        // remark it's become @产品质量=5, @供货速度=4, @工长服务=3, @泵送能力=5, @备注='it''s'.
        String sql = "exec [Moible_Orders_Detail_P] @订单ID=" + orderModel.ID +", @产品质量="+ cpzl + ", @供货速度="+ghsd+", @工长服务="+gcfw+", @泵送能力="+bsnl+", @备注='"+description+"', @操作人ID=" + userInfo.getId();
        SQLServerConnection sqlServerConnection = new SQLServerConnection(this);
        sqlServerConnection.setOnSQLServerConnectListener(new SQLServerConnection.OnSQLServerConnectListener() {
            @Override
            public void sqlServerResult(ArrayList<Object> list) {
                // Any successful result closes the screen; the returned list is not inspected.
                ServiceScoreActivity.this.finish();
            }

            @Override
            public void sqlServerError(Exception exception) {
                // On failure the screen stays open with its inputs intact, so the user can tap
                // submit again.
                Toast.makeText(ServiceScoreActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        sqlServerConnection.execute(sql);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
        // One listener serves all four bars, so the bar's view ID decides which score to update;
        // the float rating is truncated, so 3.5 stars is stored as 3.
        if (ratingBar.getId() == R.id.activity_service_score_cpzl){
            cpzl = (int) rating;
        }else if(ratingBar.getId() == R.id.activity_service_score_ghsd){
            ghsd = (int) rating;
        }else if(ratingBar.getId() == R.id.activity_service_score_gcfw){
            gcfw = (int) rating;
        }else if(ratingBar.getId() == R.id.activity_service_score_bsnl){
            bsnl = (int) rating;
        }
    }


    //限制输入字符监听器
    class TextChangedListener implements TextWatcher {

        /**
         * Text captured in onTextChanged, which afterTextChanged checks against MAX_LENGTH.
         */
        private CharSequence temp;// 变化后的文本
        private int selectionStart;// 光标开始位置
        private int selectionEnd;// 光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        // 添加或删除字符 EditText状态改变执行
        @Override
        public void afterTextChanged(Editable s) {
            showNumber.setVisibility(View.VISIBLE);
            // For example, 480 characters typed leaves 20 shown.
            int number = MAX_LENGTH - s.length();
            showNumber.setText("还可以输入" + number + "个字");
            selectionStart = descriptionEditText.getSelectionStart();
            selectionEnd = descriptionEditText.getSelectionEnd();
            // When an edit pushes the text past the limit, the character just before the cursor is
            // removed and the cursor moves back one; typing a 501st character at the end, with the
            // cursor at 501, deletes the range 500 to 501 and leaves the cursor at 500.
            if (temp.length() > MAX_LENGTH) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart - 1;
                // Writing the trimmed text back fires this watcher again, which refreshes the
                // counter from the shortened text.
                descriptionEditText.setText(s);
                descriptionEditText.setSelection(tempSelection);
            }
        }
    }
}
