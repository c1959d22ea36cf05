/*
 * Gathers paged token entries for one key and type from a reply and hands them to the owning
 * connection's callbacks. onResponse finds the pages node and counts every page's children to size
 * a single array. It fills that array page by page through parsePages, then storePages passes it
 * on and may record a message id with a timestamp. onStatus and dispatchChildren both report a
 * page result for the same key and type.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class PageRequestHandler extends ResponseHandler2
{
  final Connection owner;
  final String key;
  final int type;
  
  PageRequestHandler(Connection owner, String key, int type)
  {
    this.owner = owner;
    this.key = key;
    this.type = type;
  }
  



  /**
   * Writes one TokenEntry per child of node, starting at offset, and returns how many it wrote.
   * The caller adds that count to its offset, so pages fill the array back to back. The tag
   * records which of three page names matched: 0, 1 or 2.
   */
  private int parsePages(TokenEntry[] entries, int offset, ProtocolNode node)
  {
    int count = 0;
    ProtocolNode[] items = node.children;
    if (items != null)
    {
      int tag;
      // Tag 0 applies only while MediaAttachment.copyCount is zero; otherwise the later branches
      // decide.
      if (ProtocolNode.isNamed(node, STRINGS[9]) && 
        (MediaAttachment.copyCount == 0)) {
        tag = 0;
      } else if (ProtocolNode.isNamed(node, STRINGS[11])) {
        tag = 1;
        // When copyCount is non-zero, a page matching the second name must also pass the check on
        // the third name, and it gets tag 2.
        if (MediaAttachment.copyCount != 0) {
          ProtocolNode.requireName(node, STRINGS[8]);
          tag = 2;
        }
      } else {
        ProtocolNode.requireName(node, STRINGS[8]);
        tag = 2;
      }

    
      int i = 0;
      // The loop repeats only while copyCount is zero; with a non-zero value at most one item per
      // page is written.
      do { if (i >= items.length) break;
        ProtocolNode item = items[i];
        ProtocolNode.requireName(item, STRINGS[12]);

    
        TokenEntry encountered = new TokenEntry();
        encountered.value = item.getAttribute(STRINGS[10]);
        encountered.key = item.getText();
        encountered.tag = tag;

    
        // The array was sized from the total child count, so offset plus count stays in bounds
        // while every child is written.
        entries[(offset + count)] = encountered;
        count++;
        i++;
      } while (MediaAttachment.copyCount == 0);
    }
    
    return count;
  }


  private void storePages(ProtocolNode node, TokenEntry[] entries)
  {
    Connection.getCallbacks(this.owner).putPages(this.key, this.type, entries);
    // The entries are stored either way; the timestamp is recorded only when this attribute equals
    // the expected value.
    if (STRINGS[5].equals(node
      .getAttribute(STRINGS[3]))) {
      String messageId = node.getAttribute(STRINGS[6]);
      // With no time attribute, -1 is passed on; a value of 12 seconds becomes 12000 milliseconds,
      // and non-numeric text throws NumberFormatException out of this method.
      long ts = -1L;
      String timeStr = node.getAttribute(STRINGS[4]);
      if (timeStr != null)
        ts = 1000L * Long.parseLong(timeStr);
      Connection.getCallbacks(this.owner).putTimestamp(this.key, messageId, ts);
    }
  }


  @Override
  public void onStatus(int status)
  {
    // A status-only reply reports the status in the count position, with a time of 0.
    Connection.getCallbacks(this.owner).reportPageResult(this.key, this.type, status, 0L);
  }



  @Override
  public void dispatchChildren(ProtocolNode response)
  {
    int count = 0;
    long lastTs = -1L;
    ProtocolNode result = response.getChildByName(STRINGS[2]);

    if (result != null) {
      // Missing attributes leave count at 0 and lastTs at -1; seconds are scaled to milliseconds,
      // so 5 becomes 5000.
      String s = result.getAttribute(STRINGS[1]);
      if (s != null)
        count = Integer.parseInt(s);
      s = result.getAttribute(STRINGS[0]);
      if (s != null)
        lastTs = 1000L * Long.parseLong(s);
    }

    Connection.getCallbacks(this.owner).reportPageResult(this.key, this.type, count, lastTs);
  }


  @Override
  public void onResponse(ProtocolNode response, String requestId)
  {
    int pageCount = 0;
    ProtocolNode node = response
      .getChildByName(STRINGS[7]);
    if (node != null) {
      ProtocolNode[] pages = node.children;
      if (pages != null) {
        pageCount = pages.length;
      }
      int total = 0;
      
      int i = 0;
      do { if (i >= pageCount) break;
        // Pages with no children add nothing, so the array can be shorter than the page count, or
        // empty.
        if (pages[i].children != null)
          total += pages[i].children.length;
        i++;
      } while (MediaAttachment.copyCount == 0);
      



      TokenEntry[] entries = new TokenEntry[total];
      

      int offset = 0;
      i = 0;
      do { if (i >= pageCount) break;
        offset += parsePages(entries, offset, pages[i]);
        i++;
      } while (MediaAttachment.copyCount == 0);

      // When the pages node is absent, nothing is stored.
      storePages(node, entries);
    }
  }

  // Strings are kept XOR-masked with a repeating five-value key.
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 80; break;
        case 1: mask = 93; break;
        case 2: mask = 62; break;
        case 3: mask = 39; break;
        default: mask = 120; break;
      }
      chars[i] = (char) (mask ^ chars[i]);
    }
    return new String(chars).intern();
  }

  private static final String[] STRINGS = (new String[] {
    GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")) });
  }
