/*
 * An IOException tied to a line and column, which are kept as read-only fields and also placed at
 * the front of the message.
 */
package com.google;

import com.gb.atnfas.GB;

import java.io.IOException;

public class PositionalIOException extends IOException {

	private static final String separator = GB.StartApp("");
	private final int line;
    private final int column;
    
    public PositionalIOException(int line,
                                            int column,
                                            String description) {
    	super(Integer.toString(line) + ":" + column + separator + description);
    	this.line = line;
    	this.column = column;
    }
    
	public PositionalIOException(String description) {
		// -1 for both line and column marks an error with no known position.
		this(-1, -1, description);
	}
	

	
	public int getLine() {
		return line;
	}

  
	public int getColumn() {
		return column;
	}
	
	private static final long serialVersionUID = 3196188060225107702L;

}
