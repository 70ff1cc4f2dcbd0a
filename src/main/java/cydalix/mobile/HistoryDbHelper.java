/*
 * Stores received messages in one SQLite table and renders the newest ones as HTML. insertRecord
 * adds a row stamped with the current local time. buildHistoryHtml reads the ten rows with the
 * highest _id, URL-decodes message and title, escapes each value with htmlEncode and concatenates
 * one HTML block per row. Each method opens and closes its own database handle.
 */
package cydalix.mobile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryDbHelper extends SQLiteOpenHelper {

    public HistoryDbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: insertRecord uses positional VALUES, and buildHistoryHtml reads by
        // index (0 _id, 1 message, 2 title, 3 imgurl, 4 weblink, 5 create_at).
        db.execSQL("CREATE TABLE MONEYBOOK (_id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, title TEXT, imgurl TEXT, weblink TEXT,create_at Date);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertRecord(String messageStr, String _title, String _imgurl, String _weblink, String _create_at) {
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // The stored time is always the current moment in the pattern yyyy-MM-dd HH:mm:ss, local
        // time zone.
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdfNow.format(date);
        // String.valueOf turns a null argument into the text "null", so nulls are stored as that
        // four-letter string, not as SQL NULL.
        db.execSQL("INSERT INTO MONEYBOOK VALUES(null, ?, ?, ?, ?, ?);",
                new Object[] { String.valueOf(messageStr), String.valueOf(_title),
                        String.valueOf(_imgurl), String.valueOf(_weblink), strDate });
        db.close();
    }

    public String buildHistoryHtml() {
        SQLiteDatabase db = getReadableDatabase();
        // Descending _id with limit 10 gives the ten most recently inserted rows, newest first; an
        // empty table yields an empty string.
        String sqlQuery = "SELECT * FROM MONEYBOOK  order by _id desc limit 10";
        Cursor cursor = db.rawQuery(sqlQuery, null);
        String result = "";
        while (cursor.moveToNext()) {
            String imageUrl = null;
            if(cursor.getString(3) != null) {
            	imageUrl = cursor.getString(3);
            }
            
            String messageStr = null;
            String titleStr = null;
            try {
            	// URLDecoder turns '+' into a space and %XX into UTF-8 bytes, for example
            	// "a%20b+c" becomes "a b c".
            	messageStr = URLDecoder.decode(cursor.getString(1), "UTF-8");
				titleStr = URLDecoder.decode(cursor.getString(2), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            
            // Rows with a non-empty image URL get an img element and a caption repeating the URL;
            // other rows show only title, message, link and receipt time.
            if(!TextUtils.isEmpty(imageUrl)) {
	            result += "<p>"        
	                 + htmlText(cursor.getString(0)) + " : 제목 &lt;"
	                 + htmlText(titleStr) + "&gt;</p>\n<p>"
	                 + htmlText(messageStr) + "</p><p><img alt=\"\" src=\""
	                 + htmlText(imageUrl)
	                 + "\" style=\"height:1024px; width:512px\" /></p><p>사진 "
	                 + htmlText(cursor.getString(3)) + "</p><p><a href=\""
	                 + htmlText(cursor.getString(4)) +"\"><b>"
	                 +  htmlText(cursor.getString(4))
	                 + "</b></a></p>\n" + "수신날짜 "
	                 + htmlText(cursor.getString(5)) + "<p></p><p></p>\n\n";
            }else{
            	result += "<p>"+ htmlText(cursor.getString(0)) + " : 제목 &lt; "+ htmlText(titleStr) + "&gt;</p>\n"+ htmlText(messageStr) + "\n<p><a href=\""
                        + htmlText(cursor.getString(4)) +"\"><b>"
                        + htmlText(cursor.getString(4)) + "</b></a></p>\n" + "수신날짜 "+ htmlText(cursor.getString(5)) + "<p></p><p></p>\n" ;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    private static String htmlText(String value) {
        // String.valueOf renders null as "null" instead of throwing, and htmlEncode escapes <, >,
        // & and quotes so stored values display as text.
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
