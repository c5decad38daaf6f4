/*
 * Screen that waits for sorting tasks to claim automatically. launch passes the user id, token,
 * warehouse and name as extras. readExtras finishes the screen if any of the first three is empty.
 * Otherwise onCreate loads the alert sound, wires the toolbar and the next button, and starts a
 * Timer that runs GetMatchingTask every 10 seconds; each matching response plays the sound.
 * Pressing next runs GetAllocTask, which on success opens TaskManageActivity with the claimed
 * result and closes this screen. onDestroy cancels the timer and releases the player.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.bean.RestartTaskMgResult;
import com.zenterix.wms.rf.sortingcenter.provider.GetAllocGroupTaskProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetMatchingTaskProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.xue.http.impl.DataHull;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 分单自动领取任务
 */
public class AllotGroupTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in timerTask; stays null when the extras were invalid, hence the null check in
     * onDestroy.
     */
    private Timer mTimer;
    /**
     * Set to null after release in onDestroy so that playRingtone skips it.
     */
    private MediaPlayer mMediaPlayer;
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;

    /**
     * 初始化UI组件
     */
    private void findViews() {
        // uName may be null, because readExtras does not require it.
        new ToolbarHolder(this.findViewById(R.id.rl_toolbar)).init(this, "领取自动任务", uName);
        this.findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
    }

    /**
     * The extra keys here must match the ones read in readExtras.
     */
    public static void launch(Activity activity, String uId, String uToken, String warehouse, String uName) {
        Intent intent = new Intent(activity, AllotGroupTaskActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", warehouse);
        intent.putExtra("uName", uName);
        activity.startActivity(intent);
    }

    private void playRingtone() {
        // The local copy lets the thread hold the player seen at call time; the isPlaying check
        // keeps a sound that is already playing from restarting.
        final MediaPlayer player = mMediaPlayer;
        if (player != null && !player.isPlaying()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    player.start();
                }
            }).start();
        }
    }

    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        // Only uId, uToken and uWarehouse are required; an empty uName is accepted.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    private void timerTask() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                new GetMatchingTask().start();
            }
        };
        mTimer = new Timer();
        // Delay 0 and period 10 * 1000 ms: the first check runs at once, then every 10 seconds on
        // the Timer's thread, each tick starting a new GetMatchingTask.
        mTimer.schedule(timerTask, 0, 10 * 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                new GetAllocTask().start();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.max_activity_allot_group);
        // When readExtras fails, finish has already been called, and no player or timer is
        // created.
        if (readExtras()) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.order_allot);
            findViews();
            timerTask();
        }
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    private class GetMatchingTask extends HttpAsyncTask<ResponseState> {
        public GetMatchingTask() {
            // Built with all four flags false, unlike GetAllocTask, which passes true for the
            // first two.
            super(AllotGroupTaskActivity.this, false, false, false, false);
        }


        public void dataNull(final String reason) {
            super.dataNull(reason);
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return GetMatchingTaskProvider.request(context, uId, uToken, uWarehouse);
        }

        @Override
        public void netErr(final String responseMsg) {
            // The exact message "success." counts as a match and plays the sound instead of the
            // default error handling.
            if ("success.".equals(responseMsg)) {
                playRingtone();
            } else {
                super.netErr(responseMsg);
            }
        }


        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(ResponseState msg) {
            // Any parsed result plays the sound; the contents of msg are not checked.
            playRingtone();
        }
    }

    private class GetAllocTask extends HttpAsyncTask<RestartTaskMgResult> {
        public GetAllocTask() {
            super(AllotGroupTaskActivity.this, true, true, false, false);
        }


        public void dataNull(final String reason) {
            super.dataNull(reason);
        }

        @Override
        public DataHull<RestartTaskMgResult> doInBackground() {
            return GetAllocGroupTaskProvider.request(context, uId, uToken, uWarehouse);
        }

        @Override
        public void netErr(final String responseMsg) {
            super.netErr(responseMsg);
        }


        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(RestartTaskMgResult msg) {
            // The claimed task goes to TaskManageActivity; finish then closes this screen, and
            // onDestroy stops the polling timer.
            TaskManageActivity.launch(AllotGroupTaskActivity.this, uId, uToken, uWarehouse, uName, msg);
            finish();
        }
    }
}
