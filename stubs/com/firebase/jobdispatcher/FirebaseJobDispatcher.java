package com.firebase.jobdispatcher;

/**
 * Stand-in for the job dispatcher: builds jobs and hands them to the driver.
 */
public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    /** A new job builder. */
    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Schedules the job. */
    public void schedule(Job job) {
        driver.schedule(job);
    }
}
