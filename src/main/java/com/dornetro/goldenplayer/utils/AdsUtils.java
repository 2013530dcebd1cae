/*
 * Keeps process-wide ad and rating counters and a stored day/hour/minute timestamp. counterPlay is
 * an observable play counter: once observCounterPlay registers its callback, each change to a
 * multiple of five posts a rewarded-ad event on the default EventBus, and reaching three posts a
 * rate-app event. nbAdsShown counts ads so isMaxReached can flag every third. saveLast_Check_Hour
 * stores the current time in shared preferences, and is24HourExpired compares that stored time
 * with the clock to decide whether about an hour has passed.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;
import android.util.Log;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.dornetro.goldenplayer.busEvent.RateAppEvent;
import com.dornetro.goldenplayer.busEvent.ShowRewardedVideoAdEvent;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

public class AdsUtils {

    public static final int maxAdsToShowByBeforeReinit = 3; //nombre de pub max à montrer avant reinit
    private static final int maxHour = 1; //nb heure entre chaque check
    private static final int nb_eventBeforeShowingRateApp = 3; //nombre d'evenement avant d'afficher le rate app
    /**
     * A shared flag that other code can observe; nothing in this class sets it.
     */
    public static final ObservableBoolean isAdsRunning = new ObservableBoolean(false);
    private static final int limit = 5; //nombre d'item jouer par player entre chaque pub

    /**
     * Starts at 0. reinitCounterPlay resets it to 1, not 0, so after a reset the next rewarded ad
     * comes four increments later, at 5.
     */
    private static final ObservableInt counterPlay = new ObservableInt();
    /**
     * Starts at 1, so the first true from isMaxReached comes after two increments, when the count
     * reaches 3.
     */
    public static int nbAdsShown = 1;

    /**
     * check max pub to show before reinit
     */
    public static boolean isMaxReached(){
        // Example: counts 3, 6 and 9 return true and 4 returns false. The guard keeps 0 from
        // matching, since 0 % 3 is 0.
        if(nbAdsShown == 0) return false;
        return nbAdsShown % maxAdsToShowByBeforeReinit == 0;
    }

    public static void incrementeNBAdsShow(){
       nbAdsShown ++;
    }


    public static ObservableInt getCounterPlay(){
        return counterPlay;
    }

    /**
     * Synchronized on the class so that two concurrent get-then-set increments cannot both read
     * the same value and lose one.
     */
    synchronized public static void incrementCounterPlay(){
        counterPlay.set(counterPlay.get()+1);
    }

    public static void reinitCounterPlay(){
        counterPlay.set(1);
    }

    /**
     * montre un ads si changement dur counter play
     */
    public static void observCounterPlay(){
        // Each call adds another callback, so calling this twice would post every event twice. The
        // callback runs on whichever thread changes the counter.
        counterPlay.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                int value = counterPlay.get();
                Log.e("observCounterPlay" , "" + counterPlay.get());
                // Example: values 5, 10 and 15 each post a rewarded-ad event with both flags
                // false. The rate-app check needs exactly 3, so after a reset to 1 it fires again
                // when the count climbs back to 3.
                if(value % limit == 0)
                    EventBus.getDefault().post(new ShowRewardedVideoAdEvent(false,false));
                //demander le rate app apres nb_eventBeforeShowingRateApp
                if(value == nb_eventBeforeShowingRateApp) EventBus.getDefault().post(new RateAppEvent());
            }
        });
    }


    public static int getLast_Check_Hour(Context context){
       return SharedPrefUtils.getIntData(context, Constants.LAST_CHECK_HOUR);
    }
    public static int getLast_Check_Day(Context context){
       return SharedPrefUtils.getIntData(context, Constants.LAST_CHECK_DAY);
    }

    public static int getLast_Check_minute(Context context){
        return SharedPrefUtils.getIntData(context, Constants.LAST_CHECK_MINUTE);
    }

    /**
     * Stores day of year, hour (0-23) and minute as three separate ints. The year is not kept, so
     * the same date in a later year compares as equal.
     */
    public static void saveLast_Check_Hour(Context context){
        Calendar calendar = GregorianCalendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        SharedPrefUtils.saveIntData(context,Constants.LAST_CHECK_DAY, day);
        SharedPrefUtils.saveIntData(context,Constants.LAST_CHECK_HOUR, hour);
        SharedPrefUtils.saveIntData(context,Constants.LAST_CHECK_MINUTE, minute);
    }


    /**
     * With lastDay set to 0, is24HourExpired sees a different day (DAY_OF_YEAR starts at 1) and
     * returns true on its next call.
     */
    public static void reinitLast_Check_Hour(Context context){
        SharedPrefUtils.saveIntData(context,Constants.LAST_CHECK_DAY, 0);
        SharedPrefUtils.saveIntData(context,Constants.LAST_CHECK_HOUR, 0);
        SharedPrefUtils.saveIntData(context,Constants.LAST_CHECK_MINUTE, 0);
    }

    /**
     * Returns true when the day differs at all, even across midnight a minute later, or when more
     * than an hour has passed on the same day. Example: last check 10:30 and now 11:20 gives 50
     * minutes and false; now 11:45 gives 75 and true; now 12:05 gives an hour gap of 2 and true
     * straight away.
     */
    synchronized public static boolean is24HourExpired(Context context) {
        Calendar calendar = GregorianCalendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int last_hour = getLast_Check_Hour(context);
        int lastDay = getLast_Check_Day(context);
        int last_minutes = getLast_Check_minute(context);

        // Same day and same hour means at most 59 minutes have passed, so no minute arithmetic is
        // needed.
        if(lastDay == day && last_hour == hour ) return false;

        //new day
        if(lastDay != day){
            Log.e("is24HourExpired" , "lastDay == day "+ lastDay + "  day = " + day);
            return true;
        }else { // day == last day

            if(day == 0 ||lastDay == 0){
                Log.e("is24HourExpired" , "day = 0");
                return true;
            }

            // By this point the hours differ, so nbHour is at least 1. Only a gap of exactly one
            // hour falls through to the minute comparison.
            int nbHour = Math.abs(hour -last_hour );
            Log.e("is24HourExpired" , " nbHour = " + nbHour + " last hour = " + last_hour  + " hour = " + hour);

            if(nbHour >  maxHour) return true;

            //total minutes
             int last_total_minutes = last_hour * 60 + last_minutes;
             int total_minutes = hour * 60 + minute;

             int nbMinutes = total_minutes - last_total_minutes;

            Log.e("is24HourExpired" , " nbHour = " + nbHour + " last hour = " + last_hour  + " hour = "
                    + hour + " last minute " +last_minutes + "  nbMinutes = " + nbMinutes);

            // si diff de 60 minutes ou plus, return true
            return nbMinutes >= 60;
        }
    }


    /**
     * The event is posted before the reset, so subscribers run while counterPlay still holds its
     * old value. Resetting to 1 notifies the observer only if the value changes, and 1 is neither
     * a multiple of 5 nor equal to 3, so no extra event follows.
     */
    synchronized public static void showAds(boolean blockAds, boolean reninitCounter){
        Log.e("showAds" , "" + counterPlay.get());
        EventBus.getDefault().post(new ShowRewardedVideoAdEvent(blockAds,reninitCounter));
        if(reninitCounter)reinitCounterPlay();
    }

}
