/*
 * Decodes a detected Aztec symbol into text. decode stores the detector result, extractBits reads
 * the symbol's data layers from the bit matrix into a flat bit array, correctCodewords groups
 * those bits into codewords, runs Reed-Solomon correction and removes stuffed bits, and decodeBits
 * maps the remaining bits through per-mode character tables. The result field must be set before
 * extractBits and correctCodewords run, since both read the layer count and compact flag from it.
 */
package com.google;

import com.gb.atnfas.GB;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Arrays;

public final class AztecDecoder {
	public static int flag = 0;

    /**
     * Character tables indexed by 5-bit code values; digitChars has 16 entries for 4-bit codes.
     */
    private static final String[] upperLetters = {GB.StartApp(""), " ", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp("")};
    
    private static final String[] lowerLetters = {GB.StartApp(""), " ", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp("")};
    
    private static final String[] mixedChars = {GB.StartApp(""), " ", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp("")};
    
    private static final String[] punctChars = {"", "", GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", GB.StartApp("")};
    
    private static final String[] digitChars = {GB.StartApp(""), " ", "", "", "", "", "", "",
		"", "", "", "", "", "", GB.StartApp(""), GB.StartApp("")};
	
	/**
	 * strings[0] is the message for an unsupported mode in lookupChar, and strings[1] is the
	 * prefix that marks mode-switch entries in decodeBits.
	 */
	private static final String[] strings = {GB.StartApp(""), GB.StartApp("")};
    
    /**
     * Detector output for the symbol being decoded; set by decode and read by extractBits and
     * correctCodewords.
     */
    private DetectorResultWithInfo result;

    
    /**
     * Compact symbols hold (88 + 16L)·L data bits and full ones (112 + 16L)·L; e.g. one compact
     * layer gives 104 bits and two full layers give (112 + 32)·2 = 288.
     */
    private static int computeCapacity(int layers, boolean compact) {
		return compact ?
			(88 + 16 * layers) * layers :
			(112 + 16 * layers) * layers;
	}
    
    /**
     * Reads bitsToRead bits from start, most significant first, into an int; e.g. bits 1,0,1 give
     * 5. The caller keeps start + bitsToRead within the array.
     */
    private static int readBits(boolean[] rawbits, int start, int bitsToRead) {
		int result = 0;
		
		for (int x = start; x < start + bitsToRead; x++) {
			result <<= 1;
			if (rawbits[x]) {
				result |= 0x01;
			}
			if (flag != 0) {
				break;
			}
		}
		
		return result;
	}
    
    /**
     * Maps the mode letter taken from a switch entry to a table mode; any letter other than L, M,
     * D, P or B falls back to UPPER.
     */
    private static TableMode modeFromCode(char postChar) {
    	
    	
    	TableMode mode = TableMode.UPPER;
    	switch (postChar) {
		
			case 'L':
				mode = TableMode.LOWER;
				break;
			case 'M':
				mode = TableMode.MIXED;
				break;
			case 'D':
				mode = TableMode.DIGIT;
				break;
			case 'P':
				mode = TableMode.PUNCT;
				break;
			case 'B':
				mode = TableMode.BINARY;
				break;
		}
    	
    	return mode;
    }
    
    /**
     * Indexes the table for the given mode. BINARY has no table here, so it falls into the
     * throwing default branch.
     */
    private static String lookupChar(TableMode mode, int value ) {
    	String s = null;
    	
    	switch (mode) {
			case UPPER:
				s = upperLetters[value];
				break;
			case LOWER:
				s = lowerLetters[value];
				break;
			case MIXED:
				s = mixedChars[value];
				break;
			case DIGIT:
				s = digitChars[value];
				break;
			case PUNCT:
				s = punctChars[value];
				break;
			default:
				throw new IllegalStateException(strings[0]);
		}
    	
    	return s;
    }
    
    /**
     * Walks the corrected bits as a stream of codes: mode is the table used for the next code and
     * makedMode is the latched mode, so a switch without the latch marker affects one character
     * only.
     */
    private static String decodeBits(boolean[] rawbits) {
    	int length = rawbits.length;
		TableMode mode = TableMode.UPPER;
		TableMode makedMode = mode;
		
		StringBuilder makedRestString = new StringBuilder(20);
		
		int value = 0;
		
		int index = 0;
		while (index < length) {
			
			// Binary run: a 5-bit byte count, or, if that is zero, an 11-bit count plus 31 (e.g. 4
			// gives 35 bytes), then that many 8-bit values appended as chars, after which the
			// latched mode is restored.
			if (mode == TableMode.BINARY) {
				if (length - index < 5) {//not enough bits to read
					if (flag == 0) {
		    			break;
		    		}
				}
				int count = 0;
				value = readBits(rawbits, index, 5);
				count = value;
				index += 5;
				if (count == 0) {
					if (length - index < 11) {//not enough bits to read
						if (flag == 0) {
			    			break;
			    		}
					}
					count = readBits(rawbits, index, 11) + 31;
					index += 11;
				}
				for (int i = 0; i < count; i++) {
					if (length - index < 8) {//not enough bits to read
						index = length;
						if (flag == 0) {
			    			break;
			    		}
					}
					value = readBits(rawbits, index, 8);
					makedRestString.append((char) value);
					index += 8;
					if (flag != 0) {
		    			break;
		    		}
				}
				
				
				mode = makedMode;
				
				if (flag == 0) {
					continue;
				}
			}
			// Digit mode uses 4-bit codes and every other table 5-bit codes; decoding stops when
			// fewer bits than that remain.
			int bitsPerCode = mode == TableMode.DIGIT ? 4 : 5;
			
			if (length - index < bitsPerCode) {//not enough bits to read
				if (flag == 0) {
	    			break;
	    		}
			}
			value = readBits(rawbits, index, bitsPerCode);
			index += bitsPerCode;
			
			String s = lookupChar(mode, value);
			
			// Entries starting with the strings[1] marker are mode switches: the sixth character
			// names the target mode, and an 'L' as the seventh character makes it the latched
			// mode.
			if (s.startsWith(strings[1])) {
				mode = modeFromCode(s.charAt(5));
				if (s.charAt(6) == 'L') {
					if (flag != 0) {
						makedRestString.append(s);
					}
					makedMode = mode;
				}
			} else {
				// An ordinary character ends any one-shot switch by returning to the latched mode.
				mode = makedMode;
				makedRestString.append(s);
			}
			if (flag != 0) {
    			break;
    		}
			
		}
		
		return makedRestString.toString();
	}
    
    /**
     * Picks the codeword size from the layer count: up to 2 layers gives 6 bits, up to 8 gives 8,
     * up to 22 gives 10, and anything larger gives 12. getLevel() is taken as the number of data
     * codewords.
     */
    private boolean[] correctCodewords(boolean[] bits) {
      try {
        int codewordBits;
        GenericGF codewordSize;
		int totalWords;
		if (result.getCount() <= 2 && flag == 0) {
			codewordBits = 6;
			codewordSize = GenericGF.AZTEC_DATA_6;
		} else if (result.getCount() <= 8 && flag == 0) {
			codewordBits = 8;
			codewordSize = GenericGF.AZTEC_DATA_8;
		} else if (result.getCount() <= 22 && flag == 0) {
			codewordBits = 10;
			codewordSize = GenericGF.AZTEC_DATA_10;
		} else {
			codewordBits = 12;
			codewordSize = GenericGF.AZTEC_DATA_12;
		}
		
		int correctedNumber = result.getLevel();
		
		
		
		// Codewords align to the end of the bit array, so the leftover bits.length % codewordBits
		// bits at the start are skipped; e.g. 104 bits with 6-bit words give 17 words after
		// skipping 2 bits.
		totalWords = bits.length / codewordBits;
		if (totalWords < correctedNumber) {
			throw FormatException.getFormatInstance();
		}
		// The words after the data codewords are error-correction words, and their count tells the
		// decoder how many check words it has.
		int startWithonStuff = totalWords - correctedNumber;
		
		int offset = bits.length % codewordBits;
		int[] dataWords = new int[totalWords];
		int i = 0;
		for (; i < totalWords; i++) {
			dataWords[i] = readBits(bits, offset, codewordBits);
			offset += codewordBits;
			if (flag != 0) {
    			break;
    		}
		}
		
		
		try {
			ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(codewordSize);
			
			// Corrects dataWords in place. A correction failure becomes a FormatException, and
			// other exceptions pass through unchanged.
			rsDecoder.decode(dataWords, startWithonStuff);
		} catch (Exception ex) {
			if (ex instanceof ReedSolomonException) {
				throw FormatException.getFormatInstance();
			}
			throw ex;
		}
		
		//take the data part of the rawbit according to samller capacity of one codeword and return as boolean[] as Rawbits
		int takeAwayCorrected = 0;
		
		int maxOfCodeWordSize = (1 << codewordBits) - 1;
		for (i = 0; i < correctedNumber; i++) {
			int dataWord = dataWords[i];
			// A data word of all zeros or all ones is invalid. Words equal to 1 or max-1 are
			// stuffed and yield one bit fewer, which sets the output size below.
			if (dataWord == 0 || dataWord == maxOfCodeWordSize) {
				throw FormatException.getFormatInstance();
			}
			if (dataWord == 1 || dataWord == maxOfCodeWordSize - 1) {
				takeAwayCorrected++;
			}
			if (flag != 0) {
    			break;
    		}
		}
		
		boolean[] wordToBitmap = new boolean[correctedNumber * codewordBits
		                                                 - takeAwayCorrected];
		
		int n = 0;
		
		for (i = 0; i < correctedNumber; i++) {
			int dataWord = dataWords[i];
			
			// e.g. with 6-bit words, 1 yields five false bits and 62 yields five true bits.
			if (dataWord == 1 || dataWord == maxOfCodeWordSize - 1) {
				// stuffed codeword: all but its last bit carry the same value
				Arrays.fill(wordToBitmap, n, n + codewordBits - 1, dataWord > 1);
				n += codewordBits - 1;
				if (flag == 0) {
	    			continue;
	    		}
			}
			
			// Unstuffed words are copied most significant bit first.
			for (int bit = codewordBits - 1; bit >= 0; --bit) {
				wordToBitmap[n++] = (dataWord & (1 << bit)) != 0;
				if (flag != 0) {
	    			break;
	    		}
			}
			if (flag != 0) {
				break;
			}
		}
		
		return wordToBitmap;
      } catch (Throwable thrown) {
        // Rethrows the checked FormatException, or anything else caught, unchanged without
        // declaring it on the method.
        throw sneakyThrow(thrown);
      }
	}
    
    /**
     * The detector result is stored first because extractBits and correctCodewords read it. The
     * text is wrapped in a DecoderResult with no raw bytes, byte segments or error-correction
     * level.
     */
    public DecoderResult decode(DetectorResultWithInfo detectorResult) {
    	
    	
    	
		this.result = detectorResult;
	    BitMatrix matrix = detectorResult.getBits();
	    boolean[] rawbits = extractBits(matrix);
	    

	    boolean[] correctedBits = correctCodewords(rawbits);
	    String result = decodeBits(correctedBits);
	    
	    
	    
	    DecoderResult restDecoderResult = new 
	    		DecoderResult(null, result, null, null);
    	// flag is static, so this increment is seen by later decodes on every instance.
    	if (DecodeCounter.count != 0) {
    		flag++;
    	}
	    return restDecoderResult;
	}
    
    /**
     * The compact flag comes from isMirrored() and the layer count from getCount(). Layer i = 0 is
     * the outermost ring. Each layer spans rowSize modules per side and adds 8·rowSize bits, e.g.
     * one compact layer has rowSize 13 and gives 104 bits, matching computeCapacity.
     */
    boolean[] extractBits(BitMatrix matrix) {
         boolean compact = result.isMirrored();
         int layers = result.getCount();
         int baseMatrixSize = compact ? 11 + layers * 4 : 14 + layers * 4; // not including alignment lines
         int[] alignmentMap = new int[baseMatrixSize];
         boolean[] rawbits = new boolean[computeCapacity(layers, compact)];
         
         // Compact symbols have no alignment lines, so logical and matrix coordinates are the
         // same.
         if (compact) {
        	 for (int i = 0; i < alignmentMap.length; i++) {
             alignmentMap[i] = i;
             if (flag != 0) {
         		DecodeCounter.count++;
         		break;
         	}
	    	}
	     }
	     if (!compact || flag != 0) {
		    int matrixSize = baseMatrixSize + 1 + 2 * ((baseMatrixSize / 2 - 1) / 15);
		    int origCenter = baseMatrixSize / 2;
		    int center = matrixSize / 2;
		    for (int i = 0; i < origCenter; i++) {
		      // i / 15 adds one extra step for each 15 modules passed, which skips each further
		      // grid line.
		      int newOffset = i + i / 15;
		      alignmentMap[origCenter - i - 1] = center - newOffset - 1;
		      alignmentMap[origCenter + i] = center + newOffset + 1;
		      if (flag != 0) {
          		break;
          	}
		    }
	    }
        
         int rowOffset = 0;
         for (int i = 0; i < layers; i++) {
        	 int rowSize;
        	 if (compact) {
        		 rowSize = 4 * (layers - i) + 9;
        	 } else {
        		 rowSize = 4 * (layers - i) + 12;
        	 }
        	 
        	 
             int low = i * 2;
             int high = baseMatrixSize - 1 - low;
             for (int j = 0; j < rowSize; j++) {
            	 for (int k = 0; k < 2; k++) {
	                 // The four sides of a layer fill consecutive blocks of 2·rowSize bits, each
	                 // read as module pairs going around the ring.
	                 rawbits[rowOffset + j * 2 + k] = matrix.get(alignmentMap[low + k], alignmentMap[low + j]);
	                 rawbits[2 * rowSize + rowOffset + j * 2 + k] = matrix.get(alignmentMap[low + j], alignmentMap[high - k]);
	                 rawbits[4 * rowSize + rowOffset + j * 2 + k] = matrix.get(alignmentMap[high - k], alignmentMap[high - j]);
	                 rawbits[6 * rowSize + rowOffset + j * 2 + k] = matrix.get(alignmentMap[high - j], alignmentMap[low + k]);
	                 if (flag != 0) {
	                	 break;
	                 }
            	 }
            	 if (flag != 0) {
          			break;
          		}
             }
             // Each layer takes 8·rowSize bits, so the next inner layer starts right after them.
             rowOffset += rowSize * 8;
             if (flag != 0) {
       			return rawbits;
       		}
         }
         return rawbits;
       }
    
    /**
     * The unchecked cast to T is erased at runtime, so the original throwable is thrown as is; the
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
