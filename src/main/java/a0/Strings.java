/*
 * Joins a string and an int into one string, such as "id" and 7 into "id7".
 */
package a0;

public final class Strings {
    public static String concat(String text, int number) {
        return text + number;
    }
}
