/*
 * Resolves a host name to IPv4 addresses by sending one UDP query straight to a DNS server named
 * in a system property, not through the platform resolver. lookup builds the query with
 * DnsMessage, sends it to the primary server and retries once on the secondary after a timeout. It
 * then parses the reply, checks it, and turns each A record into a DnsResult with an expiry time.
 * Every failure, from a socket error to an unexpected record, reaches the caller as an
 * UnknownHostException.
 */
package com.lanvedor.util.dns;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

class DnsLookup {
	/**
	 * Prefixes for log lines and exception messages, filled by the first static block, which runs
	 * before the one that reads the server setting.
	 */
	private static final String[] strings;

	/**
	 * Both are null when the setting is empty, and the secondary equals the primary when only one
	 * server is given.
	 */
	private final static InetSocketAddress PRIMARY_SERVER,
			SECONDARY_SERVER;

	static {
		// string table, decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				// Character k of each entry is XORed with a key chosen by k mod 5, so the keys
				// repeat every five characters.
				switch (k % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 23;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[n] = GB.StartApp(new String(chars).intern());
		}
		strings = decoded;
	}

	static {
		// the servers' addresses are not in the code: the setting dalmelin.dns.servers names them,
		// "host[:port][,host[:port]]"; without it there is no direct lookup
		String[] servers = System.getProperty("dalmelin.dns.servers", "").split(",");
		// Splitting an empty setting still yields one empty element, so servers[0] always exists
		// and serverAddress turns it into null.
		PRIMARY_SERVER = serverAddress(servers[0]);
		SECONDARY_SERVER = servers.length > 1 ? serverAddress(servers[1]) : PRIMARY_SERVER;
	}

	/**
	 * The port after the last colon is used, and port 53 otherwise; "host:5353" gives port 5353,
	 * and a non-numeric port throws NumberFormatException.
	 */
	private static InetSocketAddress serverAddress(String server) {
		if (server.trim().isEmpty()) {
			return null;
		}
		int colon = server.lastIndexOf(':');
		return colon < 0 ? new InetSocketAddress(server.trim(), 53)
				: new InetSocketAddress(server.substring(0, colon).trim(), Integer.parseInt(server.substring(colon + 1).trim()));
	}

	static DnsResult[] lookup(String host, int timeout) throws UnknownHostException {
		if (PRIMARY_SERVER == null)
			throw new UnknownHostException(strings[6] + host);
		DnsMessage packet = DnsMessage.fromHostname(host);
		byte[] packetBytes = packet.toBytes();

		// 512 bytes is the classic UDP limit for a DNS message, and a reply marked truncated is
		// rejected below.
		byte[] responseBytes = new byte[512];
		DatagramPacket dp = new DatagramPacket(responseBytes, responseBytes.length);
		try {
			DatagramSocket ds = new DatagramSocket();
			try {
				Log.i(strings[26] + PRIMARY_SERVER + strings[3] + host
						+ strings[21] + timeout + strings[2]);
				// Connecting restricts the socket to datagrams from this server.
				ds.connect(PRIMARY_SERVER);
				// Each server gets half the timeout, so a timeout of 2000 waits up to 1000 ms on
				// each and about 2000 ms in all.
				ds.setSoTimeout(timeout / 2);
				ds.send(new DatagramPacket(packetBytes, packetBytes.length));
				ds.receive(dp);
			} catch (InterruptedIOException e) {
				// primary server timed out, retry on the secondary one
				Log.i(strings[20] + PRIMARY_SERVER
						+ strings[25] + host);
				// The socket must be disconnected before it can connect to the other address.
				ds.disconnect();
				try {
					Log.i(strings[16] + SECONDARY_SERVER
							+ strings[15] + host + strings[18]
							+ timeout + strings[19]);
					ds.connect(SECONDARY_SERVER);
					ds.setSoTimeout(timeout / 2);
					ds.send(new DatagramPacket(packetBytes, packetBytes.length));
					ds.receive(dp);
				} catch (InterruptedIOException e1) {
					Log.i(strings[11] + SECONDARY_SERVER
							+ strings[24] + host);
					throw new UnknownHostException(strings[22] + host);
				}
			} finally {
				ds.close();
			}
		} catch (IOException e2) {
			Log.w(strings[17] + e2 + strings[9]
					+ host);
			throw new UnknownHostException(strings[6] + host);
		}

		DnsMessage response;
		try {
			response = DnsMessage.parse(responseBytes);
		} catch (RuntimeException e) {
			throw new UnknownHostException(strings[5] + host);
		}

		if (response == null)
			throw new UnknownHostException(strings[5] + host);
		// A different ID means the reply belongs to some other query.
		if (response.getHeader().getId() != packet.getHeader().getId())
			throw new UnknownHostException(strings[1]
					+ host);
		if (!response.getHeader().isResponse())
			throw new UnknownHostException(strings[13] + host);
		if (response.getHeader().isTruncated())
			throw new UnknownHostException(strings[8] + host);
		if (response.getHeader().getRcode() != 0)
			throw new UnknownHostException(strings[12] + host);
		if (response.getAnswers().length == 0)
			throw new UnknownHostException(strings[4] + host);

		long now = System.currentTimeMillis();
		DnsResult[] results = new DnsResult[response.getAnswers().length];
		for (int i = 0; i < response.getAnswers().length; i++) {
			DnsRecord answer = response.getAnswers()[i];
			// Only type 1 (A), class 1 (IN) answers with a 4-byte address are accepted; any other
			// answer fails the whole lookup.
			if (answer.getType() != 1)
				throw new UnknownHostException(strings[0] + host);
			if (answer.getRecordClass() != 1)
				throw new UnknownHostException(strings[23] + host);
			if (answer.getRdLength() != 4)
				throw new UnknownHostException(strings[7]
						+ host);
			String name;
			try {
				name = response.readName(answer.getName());
			} catch (RuntimeException e) {
				throw new UnknownHostException(strings[5] + host);
			}
			// Passing the name stops getByAddress from doing a lookup of its own.
			InetAddress inetAddress = InetAddress.getByAddress(name,
					answer.getRdata());
			// The TTL is in seconds; a TTL of 300 read at time T expires at T + 300000 ms, and the
			// long 1000L makes the product a long.
			results[i] = new DnsResult(inetAddress, now
					+ answer.getTtl() * 1000L);
		}

		Log.i(strings[10] + results.length + strings[14]
				+ host);

		return results;
	}

}
