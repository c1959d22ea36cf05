/*
 * Holds four strings, each passed through Preconditions.requireNonNull at construction. toString
 * joins first, second and fourth with single spaces and leaves out third, so ("a", "b", "c", "d")
 * prints "a b d".
 */
package com.dalmelin;

final class QuadStringHolder {
    
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    
    public QuadStringHolder(final String first, final String second, final String third, final String fourth) {
        this.first = (String) Preconditions.requireNonNull(first);
        this.second = (String) Preconditions.requireNonNull(second);
        this.third = (String) Preconditions.requireNonNull(third);
        this.fourth = (String) Preconditions.requireNonNull(fourth);
    }
   
    
    @Override
    public String toString() {
        return new StringBuilder().append(this.first).append(" ").append(this.second).append(" ").append(this.fourth).toString();
    }
}
