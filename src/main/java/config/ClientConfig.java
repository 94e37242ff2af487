package config;

import android.content.Context;

import com.birbit.android.jobqueue.config.Configuration;

/**
 * Settings of the job queue: how many consumer threads it keeps and starts, and how long an idle
 * one lives (seconds).
 */
public final class ClientConfig {

    public static class Builder {
        private final Configuration.Builder builder;

        public Builder(Context context) {
            builder = new Configuration.Builder(context);
        }

        public Builder setEntries(int minConsumers) {
            builder.minConsumerCount(minConsumers);
            return this;
        }

        public Builder setConnections(int jobsPerConsumer) {
            builder.loadFactor(jobsPerConsumer);
            return this;
        }

        public Builder setMaxConnections(int maxConsumers) {
            builder.maxConsumerCount(maxConsumers);
            return this;
        }

        public Builder setTtl(int keepAliveSeconds) {
            builder.consumerKeepAlive(keepAliveSeconds);
            return this;
        }

        public Configuration build() {
            return builder.build();
        }
    }
}
