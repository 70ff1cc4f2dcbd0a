package com.firebase.jobdispatcher;

/**
 * Stand-in for the job dispatcher's job: its service and tag.
 */
public class Job {
    final Class<?> service;
    final String tag;

    Job(Class<?> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    public static class Builder {
        private Class<?> service;
        private String tag;

        /** Service. */
        public Builder setService(Class<?> service) {
            this.service = service;
            return this;
        }

        /** Tag. */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Build. */
        public Job build() {
            // Nothing is checked here; the real builder rejects a job that lacks a service or a
            // tag.
            return new Job(service, tag);
        }
    }
}
