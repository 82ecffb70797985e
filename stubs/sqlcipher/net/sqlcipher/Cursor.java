// Stand-in for SQLCipher's Cursor (stubs/sqlcipher): the cursor type of its rawQuery.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
