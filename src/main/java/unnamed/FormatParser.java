/*
 * Normalizes raw card text, picks a parser from the detected format and parses the text into a
 * callback, retrying once under a second format when the first parse returns false. parse supplies
 * a fixed charset to parseWithCharset, which calls normalizeLines (this runs detectFormat first),
 * encodes the result and passes the stream to the chosen parser. The format and parser fields
 * persist between calls, so detection runs only while format is still null. All markers and format
 * names come from a static table filled at class load.
 */
package unnamed;

import com.gb.atnfas.GB;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class FormatParser {
	StandardParser parser = null;
	String format = null;
	/**
	 * Seventeen entries, filled once by the static block below.
	 */
	private static final String strings[];

	/**
	 * State i starts at -1, and each case stores the transformed string at slot j before advancing
	 * both, so slots fill in order 0 through 16; case 15 writes slot 16 and leaves the loop.
	 */
	static
	{
		int i = -1;
		String as[] = new String[17];
		String s = "";
		String as1[] = as;
		int j = 0;
		decode:
		do
		{
			char ac[] = s.toCharArray();
			int k = ac.length;
			int l = 0;
			do
			{
				if(k <= l)
					break;
				char c = ac[l];
				char c1;
				// The key repeats every five characters, so character 5 uses the same key as
				// character 0.
				switch(l % 5)
				{
				default:
					c1 = 'j';
                    break;

				case 0: // '\0'
					c1 = '=';
                    break;

				case 1: // '\001'
					c1 = 'p';
                    break;

				case 2: // '\002'
					c1 = '\031';
                    break;

				case 3: // '\003'
					c1 = '\r';
                    break;
				}
				ac[l] = (char)(c ^ c1);
				l++;
			} while(true);
			String s1 = GB.StartApp((new String(ac)).intern());
			switch(i)
			{
			case 0: // '\0'
				as[j] = s1;
				s = "";
				j = 2;
				as1 = as;
				i = 1;
				break;

			case 1: // '\001'
				as[j] = s1;
				s = "";
				j = 3;
				as1 = as;
				i = 2;
				break;

			case 2: // '\002'
				as[j] = s1;
				j = 4;
				as1 = as;
				s = "";
				i = 3;
				break;

			case 3: // '\003'
				as[j] = s1;
				j = 5;
				s = "";
				i = 4;
				as1 = as;
				break;

			case 4: // '\004'
				as[j] = s1;
				j = 6;
				s = "";
				i = 5;
				as1 = as;
				break;

			case 5: // '\005'
				as[j] = s1;
				j = 7;
				s = "";
				i = 6;
				as1 = as;
				break;

			case 6: // '\006'
				as[j] = s1;
				j = 8;
				s = "";
				i = 7;
				as1 = as;
				break;

			case 7: // '\007'
				as[j] = s1;
				j = 9;
				s = "";
				i = 8;
				as1 = as;
				break;

			case 8: // '\b'
				as[j] = s1;
				j = 10;
				s = "";
				i = 9;
				as1 = as;
				break;

			case 9: // '\t'
				as[j] = s1;
				j = 11;
				s = "";
				i = 10;
				as1 = as;
				break;

			case 10: // '\n'
				as[j] = s1;
				j = 12;
				s = "";
				i = 11;
				as1 = as;
				break;

			case 11: // '\013'
				as[j] = s1;
				s = "";
				i = 12;
				j = 13;
				as1 = as;
				break;

			default:
				as[j] = s1;
				s = "";
				j = 1;
				as1 = as;
				i = 0;
				break;

			case 12: // '\f'
				as[j] = s1;
				j = 14;
				s = "";
				i = 13;
				as1 = as;
				break;

			case 13: // '\r'
				as[j] = s1;
				j = 15;
				s = "";
				i = 14;
				as1 = as;
				break;

			case 14: // '\016'
				as[j] = s1;
				j = 16;
				s = "";
				i = 15;
				as1 = as;
				break;

			case 15: // '\017'
				as[j] = s1;
				break decode;
			}
		} while(true);
		strings = as1;
	}

	private void detectFormat(String cards) {
		final boolean verbose = ContactLoader.verbose;
	      detect:
	      {
	      // Detection happens only once; a format that is already set, for example by setFormat
	      // before a retry, is kept.
	      if( format == null )           //If the format hash't been defined,
	      {
	         int p = cards.indexOf(strings[9]);   //detect it.
	       if( p == -1 )
	       {
	          format = strings[13];
	          if (!verbose) {
	        	  break detect;
	          }
	       }
	       // lineA runs from the marker to the next newline, so the marker line must end with a
	       // newline; otherwise indexOf returns -1 and substring throws.
	       final String lineA = cards.substring(p,cards.indexOf("\n",p+1));

	    // The test uses > 0, so a match at position 0 of lineA does not count.
	    if( lineA.indexOf(strings[8]) > 0){
	       format = strings[10];
	       if (!verbose) {
	    	   break detect;
	       }
	    }

	    if (lineA.indexOf(strings[12]) > 0){
	       format = strings[16];
	       if (verbose) {
	    	   format = strings[11];
	       }
	    } else {
	       format = strings[11];
	    }
	      }
	      }
	      // A parser is created only when the format equals one of two table entries; any other
	      // format leaves the parser field unchanged.
	      if( format.equals(strings[14] )) parser = new StandardParser();
	      if( format.equals(strings[15] )) parser = new LenientParser();
	   }

	   private void setFormat(String parseformat)  { this.format = parseformat; }

	   private String normalizeLines(String raw)
	   {
	final boolean verbose = ContactLoader.verbose;
	      detectFormat(raw);

	      // Every match of the regex in strings[2] becomes a newline before the split, so each
	      // array element is one line.
	      String[] recs = raw.replaceAll(strings[2], "\n").split("\n");

	      StringBuilder buff = new StringBuilder("");
	      boolean nodash;
	      int x;

	      for (int i = 0; i < recs.length; i++)
	      {
	         line:
	         {
	         x = recs[i].indexOf(""); nodash = x < 0;
	         if( nodash )
	         {
	            if( (recs[i].length() == 0 ) && (i+1 < recs.length) && (recs[i+1].indexOf("") > 0 ))
	            {
	               buff.append(recs[i]).append(strings[0]);
	               if (!verbose) {
	            	   break line;
	               }
	            }
	            buff.append(" ").append(recs[i]).append(strings[1]);
	            if (verbose) {
	               buff.append(recs[i]).append(strings[3]);
	            }
	         }
	         else
	         {
	            // The line is copied with strings[3] appended as its terminator.
	            buff.append(recs[i]).append(strings[3]);
	         }
	         }
	         // When verbose is set, only the first line is processed.
	         if (verbose) {
	            break;
	         }
	   }
	      return buff.toString();
	   }

	 public boolean parseWithCharset(String cards, String charset, ParseCallback callback)
	 {
	      try {
	         // normalizeLines runs format detection, which assigns the parser, so it must run
	         // before parser.parse.
	         cards = normalizeLines(cards);
	         // An unknown charset name throws UnsupportedEncodingException, which is rethrown
	         // unchanged below.
	         InputStream in = new ByteArrayInputStream(cards.getBytes(charset));
	         
	         if( parser.parse(in,charset,callback)) return true;
	         else
	         {
	        	 // A retry is allowed only when the current format equals strings[4]; otherwise a
	        	 // false result becomes a VCardException.
	        	 if( ! format.equals(strings[4])) throw new VCardException(strings[6]);

	        	 // Because detectFormat keeps a non-null format, the recursive call parses under
	        	 // strings[5], and the text it receives, already normalized, is normalized again.
	        	 setFormat(strings[5]);
	        	 return parse(cards,callback);
	         }
	      } catch (Throwable t) {
	         // sneakyThrow rethrows the original Throwable, checked or not, so callers see the
	         // parser's own exception and not a wrapper.
	         throw sneakyThrow(t);
	      }
	   }

	   public boolean parse(String cards, ParseCallback callback)
	   {
	      return parseWithCharset(cards, strings[7], callback);
	   }

	   // rethrows any exception, checked ones included, without declaring it
	   @SuppressWarnings("unchecked")
	   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	   {
	      throw (T) thrown;
	   }
}
