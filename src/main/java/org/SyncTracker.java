/*
 * Works out the round-trip delay and clock offset from one NTP-style reply, read through
 * PacketChannel, and the local time that reply came back. The constructor stores its inputs and
 * may run analyze straight away. analyze computes only once, guarded by initialized, and appends a
 * message to events for each unusual case it meets. A zero raw timestamp selects a fallback
 * formula. NtpTimestamp.altEraFlag, sampled on entry, makes several branches fall through into
 * later cases instead of returning. getOffset reads the result.
 */
package org;

import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.List;

public class SyncTracker
{
    private static final String[] strings;

    static {
        // Builds nine messages: each literal's characters are XORed with a key chosen by index
        // modulo 5, and the result is passed through GB.StartApp. strings[8] is the error for a
        // null source; strings[0] to strings[7] are the event messages analyze appends.
        String[] decoded = new String[9];
        char[] chars=(""
        ).toCharArray();
        int len = chars.length;
        for (int i = 0;len > i; ++i){
            switch( i % 5 ){
                case 0:{
                    chars[i] = (char)(chars[i]^53);
                    break;
                }
                case 1:{
                    chars[i] = (char)(chars[i]^6);
                    break;
                }
                case 2:{
                    chars[i] = (char)(chars[i]^65);
                    break;
                }
                case 3:{
                    chars[i] = (char)(chars[i]^11);
                    break;
                }
                default:{
                    chars[i] = (char)(chars[i]^30);
                }
            }
        }
        decoded[0] = GB.StartApp(new String(chars).intern());

        char[] chars1=(""
        ).toCharArray();
        int len1 = chars1.length;
        for (int i = 0;len1 > i; ++i){
            switch( i % 5 ){
                case 0:{
                    chars1[i] = (char)(chars1[i]^53);
                    break;
                }
                case 1:{
                    chars1[i] = (char)(chars1[i]^6);
                    break;
                }
                case 2:{
                    chars1[i] = (char)(chars1[i]^65);
                    break;
                }
                case 3:{
                    chars1[i] = (char)(chars1[i]^11);
                    break;
                }
                default:{
                    chars1[i] = (char)(chars1[i]^30);
                }
            }
        }
        decoded[1] = GB.StartApp(new String(chars1).intern());

        char[] chars2=(""
        ).toCharArray();
        int len2 = chars2.length;
        for (int i = 0;len2 > i; ++i){
            switch( i % 5 ){
                case 0:{
                    chars2[i] = (char)(chars2[i]^53);
                    break;
                }
                case 1:{
                    chars2[i] = (char)(chars2[i]^6);
                    break;
                }
                case 2:{
                    chars2[i] = (char)(chars2[i]^65);
                    break;
                }
                case 3:{
                    chars2[i] = (char)(chars2[i]^11);
                    break;
                }
                default:{
                    chars2[i] = (char)(chars2[i]^30);
                }
            }
        }
        decoded[2] = GB.StartApp(new String(chars2).intern());

        char[] chars3=(""
        ).toCharArray();
        int len3 = chars3.length;
        for (int i = 0;len3 > i; ++i){
            switch( i % 5 ){
                case 0:{
                    chars3[i] = (char)(chars3[i]^53);
                    break;
                }
                case 1:{
                    chars3[i] = (char)(chars3[i]^6);
                    break;
                }
                case 2:{
                    chars3[i] = (char)(chars3[i]^65);
                    break;
                }
                case 3:{
                    chars3[i] = (char)(chars3[i]^11);
                    break;
                }
                default:{
                    chars3[i] = (char)(chars3[i]^30);
                }
            }
        }
        decoded[3] = GB.StartApp(new String(chars3).intern());

        char[] chars4=(""
        ).toCharArray();
        int len4 = chars4.length;
        for (int i = 0;len4 > i; ++i){
            switch( i % 5 ){
                case 0:{
                    chars4[i] = (char)(chars4[i]^53);
                    break;
                }
                case 1:{
                    chars4[i] = (char)(chars4[i]^6);
                    break;
                }
                case 2:{
                    chars4[i] = (char)(chars4[i]^65);
                    break;
                }
                case 3:{
                    chars4[i] = (char)(chars4[i]^11);
                    break;
                }
                default:{
                    chars4[i] = (char)(chars4[i]^30);
                }
            }
        }
        decoded[4] = GB.StartApp(new String(chars4).intern());

        char[] chars5=(""
        ).toCharArray();
        int len5 = chars5.length;
        for (int i = 0;len5 > i; ++i){
            switch( i % 5 ){
                case 0:{
                    chars5[i] = (char)(chars5[i]^53);
                    break;
                }
                case 1:{
                    chars5[i] = (char)(chars5[i]^6);
                    break;
                }
                case 2:{
                    chars5[i] = (char)(chars5[i]^65);
                    break;
                }
                case 3:{
                    chars5[i] = (char)(chars5[i]^11);
                    break;
                }
                default:{
                    chars5[i] = (char)(chars5[i]^30);
                }
            }
        }
        decoded[5] = GB.StartApp(new String(chars5).intern());

        char[] chars6=(""
        ).toCharArray();
        int len6 = chars6.length;
        for (int i = 0;len6 > i; ++i){
            switch( i % 5 ){
                case 0:{
                    chars6[i] = (char)(chars6[i]^53);
                    break;
                }
                case 1:{
                    chars6[i] = (char)(chars6[i]^6);
                    break;
                }
                case 2:{
                    chars6[i] = (char)(chars6[i]^65);
                    break;
                }
                case 3:{
                    chars6[i] = (char)(chars6[i]^11);
                    break;
                }
                default:{
                    chars6[i] = (char)(chars6[i]^30);
                }
            }
        }
        decoded[6] = GB.StartApp(new String(chars6).intern());

        char[] chars7=(""
        ).toCharArray();
        int len7 = chars7.length;
        for (int i = 0;len7 > i; ++i){
            switch( i % 5 ){
                case 0:{
                    chars7[i] = (char)(chars7[i]^53);
                    break;
                }
                case 1:{
                    chars7[i] = (char)(chars7[i]^6);
                    break;
                }
                case 2:{
                    chars7[i] = (char)(chars7[i]^65);
                    break;
                }
                case 3:{
                    chars7[i] = (char)(chars7[i]^11);
                    break;
                }
                default:{
                    chars7[i] = (char)(chars7[i]^30);
                }
            }
        }
        decoded[7] = GB.StartApp(new String(chars7).intern());

        char[] chars8=(""
        ).toCharArray();
        int len8 = chars8.length;
        for (int i = 0;len8 > i; ++i){
            switch( i % 5 ){
                case 0:{
                    chars8[i] = (char)(chars8[i]^53);
                    break;
                }
                case 1:{
                    chars8[i] = (char)(chars8[i]^6);
                    break;
                }
                case 2:{
                    chars8[i] = (char)(chars8[i]^65);
                    break;
                }
                case 3:{
                    chars8[i] = (char)(chars8[i]^11);
                    break;
                }
                default:{
                    chars8[i] = (char)(chars8[i]^30);
                }
            }
        }
        decoded[8] = GB.StartApp(new String(chars8).intern());
        strings = decoded;
    }
  /**
   * Local arrival time of the reply, compared directly with the getMillis values of the packet
   * timestamps, so it must use the same units.
   */
  private final long returnTime;
  private final PacketChannel source;
  /**
   * Either a list supplied by the caller or null; analyze creates an ArrayList when it is null, so
   * a caller's own list has the messages appended to it.
   */
  private List events;
  /**
   * Set at the start of the first analyze call, so any later call returns without doing anything,
   * even if the first one returned early.
   */
  private boolean initialized;
  /**
   * delay and offset stay null until analyze assigns them, and some early returns leave one or
   * both of them unset.
   */
  private Long delay;
  private Long offset;
  
  /**
   * Delegates with a null events list, so analyze will create its own list.
   */
  public SyncTracker(PacketChannel source, long returnTime, boolean doAnalyze){
    this(source, returnTime, null, doAnalyze);
  }
  
  /**
   * A null source is rejected at once; with doAnalyze false, nothing is computed until analyze is
   * called.
   */
  public SyncTracker(PacketChannel source, long returnTime, List events, boolean doAnalyze){
    if(source == null){
      throw new IllegalArgumentException(strings[8]);
    }
    this.returnTime = returnTime;
    this.source = source;
    this.events = events;
    if(doAnalyze){
      this.analyze();
    }
  }
  
  public void analyze(){
      boolean altEra = NtpTimestamp.altEraFlag;
      if(!initialized){
        initialized = true;
        if(events == null)
          events = new ArrayList();
        NtpTimestamp originateClock = source.getOriginateClock();
        long originateTime = originateClock.getMillis();
        NtpTimestamp receiveClock = source.getReceiveClock();
        long receiveTime = receiveClock.getMillis();
        NtpTimestamp sendClock = source.getSendClock();
        long sendTime = sendClock.getMillis();
        // No originate time means the reply cannot be matched to a request, so delay stays null.
        // If a send time exists, offset is send minus return; for example, send 5000 and return
        // 4800 give 200. Without altEra the method returns there; otherwise strings[6] is also
        // added, and without altEra the method returns after that.
        if(originateClock.getRaw() == 0){
          if(sendClock.getRaw() != 0){
            offset = sendTime - returnTime;
            events.add(strings[5]);
            if(!altEra) return;
          }
          events.add(strings[6]);
          if(!altEra) return;
        }
        // Receive or send time missing. delay is return minus originate when originate is not
        // later than return; for example, 1000 and 1300 give 300. If originate is later,
        // strings[4] is logged and delay is set only under altEra. offset then comes from receive
        // minus originate if receive is known, otherwise from send minus return, and if both are
        // zero it stays unset.
        if(receiveClock.getRaw() == 0 || sendClock.getRaw() == 0){
          events.add(strings[7]);
          if(originateTime > returnTime){
            events.add(strings[4]);
            if(altEra) delay = returnTime - originateTime;
          }else {
            delay = returnTime - originateTime;
          }
          if(receiveClock.getRaw() != 0){
            offset = receiveTime - originateTime;
            if(!altEra) return;
          }
          if(sendClock.getRaw() == 0)
            return;
          offset = sendTime - returnTime;
          if(!altEra) return;
        }
        // Full case: mid starts as the whole round trip, and the server's hold time (send minus
        // receive) is taken off when it fits within it.
        long mid = returnTime - originateTime;
        check: {
          // A send time earlier than the receive time is logged with strings[1]; without altEra,
          // mid stays as the full round trip.
          if (sendTime < receiveTime) {
            events.add(strings[1]);
            if(!altEra) break check;
          }
          long endDiff = sendTime - receiveTime;
          // For example, originate 1000, receive 1100, send 1105 and return 1300 give mid 300 and
          // hold 5, so delay becomes 295.
          if (endDiff <= mid) {
            mid -= endDiff;
            if(!altEra) break check;
          }
          // A hold time exactly one more than mid clamps the delay to zero; strings[0] is logged
          // only when mid was not already zero.
          if (endDiff - mid == 1) {
            if(mid == 0)
              break check;
            events.add(strings[0]);
            mid = 0;
            if(!altEra) break check;
          }
          // Reached when no earlier branch broke out of the block; strings[3] is logged and mid
          // keeps its current value.
          events.add(strings[3]);
        }
        delay = mid;
        // An originate time after the return time is only logged here; the offset is still
        // computed.
        if(originateTime > returnTime){
          events.add(strings[2]);
        }
        // This endDiff is a new variable, since the earlier one was scoped to the labeled block.
        // The offset is the mean of receive minus originate and send minus return, with long
        // division truncating toward zero. Using the figures above, 100 and -195 give -95/2 = -47.
        long midDiff = receiveTime - originateTime;
        long endDiff = sendTime - returnTime;
        long total = midDiff + endDiff;
        offset = total / 2;
      }
  }
  
  /**
   * Null when analyze has not run, and also when it returned before assigning offset.
   */
  public Long getOffset(){
    return offset;
  }
  
}
