/*
 * Resolves a host name to a list of InetAddress values through one process-wide instance that
 * keeps a per-host cache in memory. resolve tries the cache first and then three lookups in turn:
 * the platform resolver, a direct query through DnsLookup, and a static table in
 * HostCacheRegistry. Each successful lookup refills the cache for that host. The cache map is
 * guarded by the instance's monitor. It is emptied whenever a NetworkSnapshot event arrives,
 * because the instance registers itself on the default EventBus when it is created.
 */
package com.lanvedor.util.dns;

import com.gb.atnfas.GB;
import com.dalmelin.HostCacheRegistry;
import com.dalmelin.NetworkSnapshot;
import com.lanvedor.util.Log;

import de.greenrobot.event.EventBus;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class DnsResolver {
   private static final String[] strings;
   /**
    * Volatile so that the double-checked locking in getInstance publishes a fully built resolver
    * to other threads.
    */
   private static volatile DnsResolver instance;
   /**
    * Maps a host name to the cache entries from its latest lookup; it is read and written only
    * under this instance's lock.
    */
   private final HashMap cache;
   public static boolean singleResult;

   private DnsResolver() {
      this.cache = new HashMap();
      EventBus.getDefault().register(this);
   }

   public static DnsResolver getInstance() {
         // The volatile field is read once into a local, then checked again inside the lock, so
         // two racing threads cannot both construct and register a resolver.
         DnsResolver DnsResolverInstance = instance;
         if (DnsResolverInstance == null) {
            synchronized (DnsResolver.class) {
               DnsResolverInstance = instance;
               if (DnsResolverInstance == null) {
                  DnsResolverInstance = new DnsResolver();
                  instance = DnsResolverInstance;
               }
            }
         }
         return DnsResolverInstance;
   }

   private List lookupFallback(String host) throws UnknownHostException {
      List addresses = (List) HostCacheRegistry.hostAddresses.get(host);
      // An empty table entry counts as missing. A hit is cached, so later calls within the hour
      // are served from the cache.
      if(addresses != null && !addresses.isEmpty()) {
         this.cacheAddresses(host, addresses);
         return addresses;
      } else {
         throw new UnknownHostException(strings[0] + host);
      }
   }

   // Cache entries expire after one hour.
   private void cacheAddresses(String host, Iterable iterable) {
      boolean DnsResolver_SINGLE_RECORD = singleResult;
      long expiry = System.currentTimeMillis() + 1L * 60L * 60L * 1000L;
      // Every entry from one call shares the same expiry, now plus 3,600,000 ms. The list is a
      // mutable ArrayList, so getCached can remove expired entries from it.
      ArrayList entries = new ArrayList();
      Iterator iterator = iterable.iterator();

      while(iterator.hasNext()) {
         InetAddress address = (InetAddress)iterator.next();
         entries.add(new DnsCacheEntrySerializable(Long.valueOf(expiry), address));
         // With singleResult set, only the first address is cached.
         if (DnsResolver_SINGLE_RECORD) {
            break;
         }
      }

      synchronized(this) {
         // The new list replaces any earlier one for the host instead of merging with it.
         this.cache.put(host, entries);
      }
   }

   private List lookupSystem(String host) throws UnknownHostException {
      List addresses = Arrays.asList(InetAddress.getAllByName(host));
      this.cacheAddresses(host, addresses);
      return addresses;
   }

   // Returns the unexpired cached addresses and drops the expired ones.
   private synchronized List getCached(String host) {
      boolean DnsResolver_SINGLE_RECORD = singleResult;
      List entries = (List)this.cache.get(host);
      if(entries != null) {
         ArrayList addresses = new ArrayList();
         HashSet expired = new HashSet();
         Iterator iterator = entries.iterator();

         while(iterator.hasNext()) {
            DnsCacheEntrySerializable entry = (DnsCacheEntrySerializable)iterator.next();
            if(entry.isExpired()) {
               expired.add(entry);
               if (DnsResolver_SINGLE_RECORD) {
                  addresses.add(entry.inetAddress);
               }
            } else {
               addresses.add(entry.inetAddress);
            }

            if (DnsResolver_SINGLE_RECORD) {
               break;
            }
         }

         // Pruning edits the stored list in place, and once it is empty the host key is dropped,
         // so the next call returns null. This call itself can still return an empty list, which
         // resolve treats as a miss.
         entries.removeAll(expired);
         if(entries.isEmpty()) {
            this.cache.remove(host);
         }

         return addresses;
      } else {
         return null;
      }
   }

   private List lookupDirect(String host) throws UnknownHostException {
      boolean DnsResolver_SINGLE_RECORD = singleResult;
      DnsResult[] results = DnsLookup.lookup(host, 20000);
      InetAddress[] addresses = new InetAddress[results.length];
      int index = 0;

      while(index < results.length) {
         addresses[index] = results[index].address;
         ++index;
         if (DnsResolver_SINGLE_RECORD) {
            break;
         }
      }

      List ADDRESS_LIST = Arrays.asList(addresses);
      this.cacheAddresses(host, ADDRESS_LIST);
      return ADDRESS_LIST;
   }

   // Tries the cache, then the system resolver, then a direct query, then the static host list.
   public List resolve(String host) {
      Log.i(strings[3] + host);
      List addresses = this.getCached(host);
      if (addresses != null) {
         // A null cache result and an empty one both fall through to fresh lookups.
         if (!addresses.isEmpty()) {
            return addresses;
         }
      }
         try {
            addresses = this.lookupSystem(host);
         } catch (UnknownHostException e1) {
            Log.w(strings[1] + host + " " + e1);
            try {
               addresses = this.lookupDirect(host);
               return addresses;
            } catch (UnknownHostException e2) {
               Log.w(strings[2] + host + " " + e2);

               try {
                  addresses = this.lookupFallback(host);
                  return addresses;
               } catch (UnknownHostException e3) {
                  Log.w(strings[4] + host + " " + e3);
                  // When every source fails, the platform resolver's exception is thrown,
                  // undeclared, rather than either of the later ones.
                  throw rethrow(e1);
               }
            }
         }
      // Reached only when the platform lookup succeeded, and its addresses are already cached.
      return addresses;
   }

   public void onEvent(NetworkSnapshot networkSnapshot) {
      synchronized(this) {
         this.cache.clear();
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      String[] decoded = new String[5];
      String[] encoded = {"", "", "", "", ""};
      for (int n = 0; n < encoded.length; n++) {
         char[] chars = encoded[n].toCharArray();
         for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
            case 0:
               key = 122;
               break;
            case 1:
               key = 124;
               break;
            case 2:
               key = 27;
               break;
            case 3:
               key = 79;
               break;
            default:
               key = 127;
               break;
            }
            chars[k] = (char) (key ^ chars[k]);
         }
         decoded[n] = GB.StartApp(new String(chars).intern());
      }
      strings = decoded;
   }
}
