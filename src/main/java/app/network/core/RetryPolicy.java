package app.network.core;

import com.android.volley.DefaultRetryPolicy;

/** Timeout per attempt, number of retries and how the timeout grows between them. */
public class RetryPolicy extends DefaultRetryPolicy {

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
