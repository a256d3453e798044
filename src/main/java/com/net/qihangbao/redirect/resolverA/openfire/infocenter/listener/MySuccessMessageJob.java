package com.net.qihangbao.redirect.resolverA.openfire.infocenter.listener;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.MessageGroup;

/**
 * Queued for one of the user's own group messages: when it was kept as OfflineMsg because the
 * connection was down, or when it came back from the server, which shows the connection works.
 * Once the network is up it sends every kept message; while the connection is not logged in it
 * runs again later, with a growing delay.
 */
public class MySuccessMessageJob extends Job {

    private static final int PRIORITY = 1;

    public MySuccessMessageJob(MessageGroup messageGroup) {
        super(new Params(PRIORITY).requireNetwork().groupBy("offline_msg"));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        SmackManager.getInstance().sendOfflineMsgs();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }
}
