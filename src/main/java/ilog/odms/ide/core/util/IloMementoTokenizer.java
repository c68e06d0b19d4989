/*
 * Declares a cloneable token iterator that exposes its delimiters and uses backslash as escape.
 */
package ilog.odms.ide.core.util;

public interface IloMementoTokenizer {
  public static final char OEM_ESCAPE = '\\';

  public boolean hasMoreTokens();
  public String nextToken();
  public IloMementoTokenizer clone();
  public Character[] getDelimiters();
}
