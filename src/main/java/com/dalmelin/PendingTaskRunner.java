/*
 * Drains SessionManager.pendingJobs while holding the list's lock. Each job with the default key
 * is logged with strings[1] and then applied. Other jobs are only logged, with strings[0]. The
 * list is then cleared, so each job is seen at most once.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.List;

final class PendingTaskRunner implements Runnable {

    private static final String[] strings;

    public void run() {
		boolean z = DialogToastActivity.debugMode;
		// Locking the list itself means threads that also lock it cannot change it while it is
		// being iterated or cleared.
		synchronized (SessionManager.pendingJobs) {
			for (KeyedItem task : (List<KeyedItem>) SessionManager.pendingJobs) {
				// Only default-key jobs run; the rest are just logged here and then dropped by the
				// clear below.
				if(task.isDefaultKey()) {
					Log.i(strings[1] + task.toString());
					task.apply();
					if (z) {
						Log.i(strings[0] + task.toString());
					}
				} else
					Log.i(strings[0] + task.toString());
				if (z) {
					break;
				}
			}
			// Clearing after the loop discards every job, whether it was applied or not.
			SessionManager.pendingJobs.clear();
		}
	}

    // Decodes the string table
    static
    {
        // Each pass XORs one string's chars with a key chosen by position mod 5 and runs the
        // result through GB.StartApp. The first pass fills slot 0, and because byte0 is then 0,
        // the second pass fills slot 1 and stops.
        String as[] = new String[2];
        String s = "";
        byte byte0 = -1;
        String as1[] = as;
        int i = 0;
        do
        {
            char ac[] = s.toCharArray();
            int j = ac.length;
            for(int k = 0; j > k; k++)
            {
                char c = ac[k];
                char c1;
                switch(k % 5)
                {
                case 0: // '\0'
                    c1 = '?';
                    break;

                case 1: // '\001'
                    c1 = 'J';
                    break;

                case 2: // '\002'
                    c1 = 'D';
                    break;

                case 3: // '\003'
                    c1 = '\n';
                    break;

                default:
                    c1 = '\001';
                    break;
                }
                ac[k] = (char)(c1 ^ c);
            }

            String s1 = (new String(ac)).intern();
            String s2 = GB.StartApp(s1);
            switch(byte0)
            {
            default:
                as[i] = s2;
                s = "";
                i = 1;
                as = as1;
                byte0 = 0;
                continue;

            case 0: // '\0'
                break;
            }
            as[i] = s2;
            break;
        } while(true);
        strings = as1;
    }
}
