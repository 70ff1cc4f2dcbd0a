package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the job dispatcher's driver: runs a job by starting its service with its tag.
 */
public class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    void schedule(Job job) {
        context.startService(new Intent(context, job.service).putExtra(JobService.EXTRA_TAG, job.tag));
    }
}
