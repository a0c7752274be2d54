/*
 * Holds the splash screen until the activity stops waiting or splashDelay milliseconds pass, then
 * swaps in FanActivity.
 */
package com.lanmerex.newfan;

import android.content.Intent;

class SplashThread extends Thread
{
    final SplashActivity splashActivity;

    SplashThread(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        int splashTime = 0;
        try {
            while (splashActivity.waiting && splashTime < splashActivity.splashDelay) {
                sleep(100L);
                // Time accrues only while waiting; with a delay of 3000, the loop ends after 30
                // ticks.
                if(splashActivity.waiting) {
                    splashTime += 100;
                }
            }
        }
        catch(InterruptedException e) {
            return;
        }
        finally {
            // Runs in finally, so an interrupt still closes the splash and starts FanActivity.
            splashActivity.finish();
            splashActivity.startActivity(new Intent(splashActivity, FanActivity.class));
        }
    }
}
