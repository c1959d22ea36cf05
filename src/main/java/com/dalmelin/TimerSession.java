/*
 * Times one named operation and reports it as an AndroidPerfStats record through FieldStatsLogger.
 * A session moves from NOT_INITIATED to RUNNING through seekTo or stop, then to ENDED through
 * setProgress, release or pause. skipBy instead goes straight from NOT_INITIATED to ENDED, and
 * only setProgress, release and skipBy report. While running, named PerfEvents can be timed as
 * sub-spans with setMessageAt or setMessage and removeMessage, and attributes, counts and tags can
 * be attached for the report. Once ENDED, most calls are silently ignored, skipBy throws, and
 * getPosition becomes valid.
 */
package com.dalmelin;

import android.os.SystemClock;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.AndroidPerfStats;
import com.lanvedor.fieldstats.FieldStatsLogger;

import java.util.HashMap;
import java.util.Map;

public class TimerSession implements VoicePlayer {

    /**
     * Twelve assertion-message prefixes, indexed by the methods below and filled once by the
     * static block.
     */
    private static final String[] strings;
    /**
     * TimerTag to string; only ITEM_TYPE is read into the report.
     */
    private Map pb;
    /**
     * PerfEvents started but not yet finished, mapped to their start time in milliseconds.
     */
    private Map tailProgressBar;
    /**
     * PerfEvents already finished, mapped to their measured duration in milliseconds. An event can
     * be timed at most once per session.
     */
    private Map waveformDuration;
    private final String name;
    private TimerState state;
    private long startTime;
    /**
     * Set only by skipBy and setProgress, so it stays 0 when the session ended through pause.
     */
    private long durationMs;
    /**
     * Copied into the report as its weight; 1 for unsampled sessions.
     */
    private final long sampleWeight;
    /**
     * Boolean PerfAttributes, reported as 1.0 or 0.0.
     */
    private Map checkMarkImage;
    /**
     * Integer ImpressionType values, reported as doubles.
     */
    private Map replyBubble;

    TimerSession(String name)
    {
        this(name, 1);
    }

    TimerSession(String name, long sampleWeight)
    {
        boolean dbg=LoggerFactory.debugEnabled;
        this.tailProgressBar=new HashMap();
        this.waveformDuration=new HashMap();
        this.checkMarkImage=new HashMap();
        this.replyBubble=new HashMap();
        this.pb=new HashMap();
        this.state=TimerState.NOT_INITIATED;
        this.name=name;
        this.sampleWeight=sampleWeight;
        if(dbg){ WAAppCompatActivity.visibleFlag=!WAAppCompatActivity.visibleFlag; }
    }

    private static long muteNotification() {
        // Every internal clock reading uses elapsedRealtime in milliseconds. Explicit times passed
        // to seekTo, setMessageAt or setProgress must come from the same clock for the differences
        // to mean anything.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void pause()
    {
        // Ending a session that has already ended does nothing.
        if(this.state==TimerState.ENDED)
        {
            return;
        }
        if(this.state!=TimerState.RUNNING)
        {
            throw new AssertionError(strings[1]+this.state.name());
        }
        // Ends without reporting and without setting durationMs.
        this.state=TimerState.ENDED;
        return;
    }

    @Override
    public void skipBy(long j)
    {
        // Only a never-started session may be skipped; after a start, a pause or a report this
        // throws.
        if(this.state!=TimerState.NOT_INITIATED)
        {
            throw new AssertionError(strings[0]+this.state.name());
        }
        this.state=TimerState.ENDED;
        this.durationMs=j;
        // Reports at once with no event spans, since events can only be started while running.
        report(j);
        return;
    }

    @Override
    public boolean isPlaying()
    {
        return this.state==TimerState.RUNNING;
    }

    @Override
    public void setProgress(long j)
    {
        if(this.state==TimerState.ENDED)
        {
            return;
        }
        if(this.state!=TimerState.RUNNING)
        {
            throw new AssertionError(strings[3]+this.state.name());
        }
        // Every started event must be finished first; with two still open this throws and includes
        // the count 2.
        if(!this.tailProgressBar.isEmpty())
        {
            throw new AssertionError(strings[2]+this.tailProgressBar.size());
        }
        // For example, seekTo(1000) followed by setProgress(1350) gives 350 ms.
        long j2=j-this.startTime;
        this.state=TimerState.ENDED;
        this.durationMs=j2;
        report(j2);
        return;
    }

    @Override
    public void stop()
    {
        // Starts the session with the current clock as startTime.
        seekTo(muteNotification());
        return;
    }

    @Override
    public void setMessageAt(PerfEvent perfEvent,long j)
    {
        if(this.state==TimerState.ENDED)
        {
            return;
        }
        if(this.state!=TimerState.RUNNING)
        {
            throw new AssertionError(strings[4]+this.state.name());
        }
        // An event may be started only once, and never after it has finished.
        if(this.tailProgressBar.containsKey(perfEvent))
        {
            throw new AssertionError(strings[6]);
        }
        if(this.waveformDuration.containsKey(perfEvent))
        {
            throw new AssertionError(strings[5]);
        }
        this.tailProgressBar.put(perfEvent,j);
        return;
    }

    /**
     * Builds the stats record, setting only the events, attributes and counts that were recorded
     * and leaving the rest untouched.
     */
    private void report(long j)
    {
        double d;
        AndroidPerfStats androidPerfStats=new AndroidPerfStats();
        androidPerfStats.perfName=this.name;
        androidPerfStats.duration=(double) j;
        if(this.waveformDuration.containsKey(PerfEvent.PRE_CREATE))
        {
            androidPerfStats.preCreate=(double) ((Long) this.waveformDuration.get(PerfEvent.PRE_CREATE)).longValue();
        }
        if(this.waveformDuration.containsKey(PerfEvent.ON_CREATE))
        {
            androidPerfStats.onCreate=(double) ((Long) this.waveformDuration.get(PerfEvent.ON_CREATE)).longValue();
        }
        if(this.waveformDuration.containsKey(PerfEvent.ON_CREATE_VIEW))
        {
            androidPerfStats.onCreateView=(double) ((Long) this.waveformDuration.get(PerfEvent.ON_CREATE_VIEW)).longValue();
        }
        if(this.waveformDuration.containsKey(PerfEvent.ON_ACTIVITY_CREATED))
        {
            androidPerfStats.onActivityCreated=(double) ((Long) this.waveformDuration.get(PerfEvent.ON_ACTIVITY_CREATED)).longValue();
        }
        if(this.waveformDuration.containsKey(PerfEvent.ON_START))
        {
            androidPerfStats.onStart=(double) ((Long) this.waveformDuration.get(PerfEvent.ON_START)).longValue();
        }
        if(this.waveformDuration.containsKey(PerfEvent.ON_LAYOUT))
        {
            androidPerfStats.onLayout=(double) ((Long) this.waveformDuration.get(PerfEvent.ON_LAYOUT)).longValue();
        }
        if(this.waveformDuration.containsKey(PerfEvent.ON_RESUME))
        {
            androidPerfStats.onResume=(double) ((Long) this.waveformDuration.get(PerfEvent.ON_RESUME)).longValue();
        }
        if(this.waveformDuration.containsKey(PerfEvent.INFLATE))
        {
            androidPerfStats.inflate=(double) ((Long) this.waveformDuration.get(PerfEvent.INFLATE)).longValue();
        }
        if(this.waveformDuration.containsKey(PerfEvent.FILL))
        {
            androidPerfStats.fill=(double) ((Long) this.waveformDuration.get(PerfEvent.FILL)).longValue();
        }
        if(this.waveformDuration.containsKey(PerfEvent.REFRESH))
        {
            androidPerfStats.refresh=(double) ((Long) this.waveformDuration.get(PerfEvent.REFRESH)).longValue();
        }
        // appInitInBackground is 1.0 when App reports it is initialized at reporting time, and 0.0
        // otherwise.
        if(App.isInitialized())
        {
            d=1.0;
        }
        else
        {
            d=0.0;
        }
        androidPerfStats.appInitInBackground=d;
        if(this.checkMarkImage.containsKey(PerfAttribute.FIRST_INIT))
        {
            androidPerfStats.firstInit=((Boolean) this.checkMarkImage.get(PerfAttribute.FIRST_INIT)).booleanValue()?1.0:0.0;
        }
        if(this.checkMarkImage.containsKey(PerfAttribute.FROM_SAVED_STATE))
        {
            androidPerfStats.fromSavedState=((Boolean) this.checkMarkImage.get(PerfAttribute.FROM_SAVED_STATE)).booleanValue()?1.0:0.0;
        }
        if(this.checkMarkImage.containsKey(PerfAttribute.REQUIRES_INFLATE))
        {
            androidPerfStats.requiresInflate=((Boolean) this.checkMarkImage.get(PerfAttribute.REQUIRES_INFLATE)).booleanValue()?1.0:0.0;
        }
        if(this.replyBubble.containsKey(ImpressionType.POSITION))
        {
            androidPerfStats.position=(double) ((Integer) this.replyBubble.get(ImpressionType.POSITION)).intValue();
        }
        if(this.replyBubble.containsKey(ImpressionType.COUNT))
        {
            androidPerfStats.count=(double) ((Integer) this.replyBubble.get(ImpressionType.COUNT)).intValue();
        }
        if(this.replyBubble.containsKey(ImpressionType.COUNT_2))
        {
            androidPerfStats.count2=(double) ((Integer) this.replyBubble.get(ImpressionType.COUNT_2)).intValue();
        }
        if(this.replyBubble.containsKey(ImpressionType.COUNT_3))
        {
            androidPerfStats.count3=(double) ((Integer) this.replyBubble.get(ImpressionType.COUNT_3)).intValue();
        }
        // null when no ITEM_TYPE tag was set.
        androidPerfStats.itemType=(String) this.pb.get(TimerTag.ITEM_TYPE);
        androidPerfStats.weight=(double) this.sampleWeight;
        FieldStatsLogger.updateAndSubmit(App.getApplication(), androidPerfStats);
        return;
    }

    @Override
    public void seekTo(long j)
    {
        if(this.state==TimerState.ENDED)
        {
            return;
        }
        // Starting twice throws, while starting after the end is ignored.
        if(this.state!=TimerState.NOT_INITIATED)
        {
            throw new AssertionError(strings[7]+this.state.name());
        }
        this.startTime=j;
        this.state=TimerState.RUNNING;
        return;
    }

    @Override
    public void setEnabled(PerfAttribute perfAttribute,boolean value)
    {
        if(this.state==TimerState.ENDED)
        {
            return;
        }
        // Allowed before the start as well as while running; a later value for the same attribute
        // replaces the earlier one.
        this.checkMarkImage.put(perfAttribute,Boolean.valueOf(value));
        return;
    }

    @Override
    public void setMode(ImpressionType impressionType,int i)
    {
        if(this.state==TimerState.ENDED)
        {
            return;
        }
        // Allowed before the start as well as while running; a later value for the same type
        // replaces the earlier one.
        this.replyBubble.put(impressionType,Integer.valueOf(i));
        return;
    }

    @Override
    public long getPosition()
    {
        // The duration can be read only once the session has ended.
        if(this.state!=TimerState.ENDED)
        {
            throw new AssertionError(strings[11]+this.state.name());
        }
        return this.durationMs;
    }

    @Override
    public void release()
    {
        // Ends with the current clock, so the duration is now minus startTime; this throws if
        // events are still open.
        setProgress(muteNotification());
        return;
    }

    @Override
    public void removeMessage(PerfEvent ev)
    {
        if(this.state==TimerState.ENDED)
        {
            return;
        }
        if(this.state!=TimerState.RUNNING)
        {
            throw new AssertionError(strings[10]+this.state.name());
        }
        if(!this.tailProgressBar.containsKey(ev))
        {
            throw new AssertionError(strings[9]);
        }
        if(this.waveformDuration.containsKey(ev))
        {
            throw new AssertionError(strings[8]);
        }
        // Span from the event's recorded start to now; for example, started at 5000 and finished
        // at 5120 gives 120. The event then moves from the open map to the finished one.
        long j=muteNotification()-((Long) this.tailProgressBar.get(ev)).longValue();
        this.tailProgressBar.remove(ev);
        this.waveformDuration.put(ev,Long.valueOf(j));
        return;
    }

    @Override
    public void setMessage(PerfEvent perfEvent)
    {
        // Starts the event at the current clock.
        setMessageAt(perfEvent, muteNotification());
        return;
    }

    @Override
    public void setSource(TimerTag timerTag,String string)
    {
        if(this.state==TimerState.ENDED)
        {
            return;
        }
        // Allowed before the start as well as while running; a later value for the same tag
        // replaces the earlier one.
        this.pb.put(timerTag,string);
        return;
    }

    static
    {
        // Fills all 12 entries in order. state starts at -1, so the default branch stores index 0;
        // each case n then stores index n+1, and case 10 stores index 11 and leaves the loop.
        String[] decoded=new String[12];
        String encoded="";
        int state=-1;
        String[] result=decoded;
        int index=0;
        while(true)
        {
            char[] chars=encoded.toCharArray();
            int length=chars.length;
            for(int pos=0;length>pos;pos++)
            {
                char ch=chars[pos];
                int key;
                switch(pos%5)
                {
                    case 0:key=77;
                        break;

                    case 1:key=25;
                        break;

                    case 2:key=3;
                        break;

                    case 3:key=115;
                        break;

                    default:key=17;
                        break;
                }
                // Each character is XORed with a key chosen by its position modulo 5, and
                // GB.StartApp is then applied.
                chars[pos]=(char)(key ^ ch);
            }
            String value=GB.StartApp(new String(chars).intern());
            switch(state)
            {
                case 0:
                    decoded[index]=value;
                    encoded="";
                    index=2;
                    decoded=result;
                    state=1;
                    continue;
                case 1:
                    decoded[index]=value;
                    encoded="";
                    index=3;
                    decoded=result;
                    state=2;
                    continue;
                case 2:
                    decoded[index]=value;
                    encoded="";
                    index=4;
                    decoded=result;
                    state=3;
                    continue;
                case 3:
                    decoded[index]=value;
                    index=5;
                    decoded=result;
                    encoded="";
                    state=4;
                    continue;
                case 4:
                    decoded[index]=value;
                    index=6;
                    encoded="";
                    state=5;
                    decoded=result;
                    continue;
                case 5:
                    decoded[index]=value;
                    index=7;
                    encoded="";
                    state=6;
                    decoded=result;
                    continue;
                case 6:
                    decoded[index]=value;
                    index=8;
                    encoded="";
                    state=7;
                    decoded=result;
                    continue;
                case 7:
                    decoded[index]=value;
                    index=9;
                    encoded="";
                    state=8;
                    decoded=result;
                    continue;
                case 8:
                    decoded[index]=value;
                    index=10;
                    encoded="";
                    state=9;
                    decoded=result;
                    continue;
                case 9:
                    decoded[index]=value;
                    index=11;
                    encoded="";
                    state=10;
                    decoded=result;
                    continue;
                case 10:
                    decoded[index]=value;
                    break;
                default:
                    decoded[index]=value;
                    encoded="";
                    index=1;
                    decoded=result;
                    state=0;
                    continue;
            }
            break;
        }
        strings=result;
    }

}
