/*
 * Callback contract: one method each for a cancelled, failed or successful outcome, each passed a
 * Bundle.
 */
package com.bytedance.bdtracker;

import android.os.Bundle;

public interface AuthListener{
        void onCancel(Bundle bundle);
        void onError(Bundle bundle);
        void onSuccess(Bundle bundle);
 }
