/*
 * Gives the app read access to a SQLite file shipped in assets. openDatabase copies that file into
 * the app's databases directory the first time and opens it on later calls. Each static query
 * builds a throwaway SQLdm, opens the database through it, runs one SELECT and maps every row into
 * a fresh model object. The manhuamodel queries fill DataModel, one query reads baoshi into
 * DataModel, and one reads staticmodel into ImageModel. No state is kept between calls; only the
 * copied file on disk is shared, and whether it exists decides if a call copies or just opens.
 */
package big.brother.comics.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import big.brother.comics.App;
import big.brother.comics.model.DataModel;
import big.brother.comics.model.ImageModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a bundled SQLite file that is copied out of assets on first use; every query method opens
 * the database again through openDatabase, and all but queryComicData keep the handle and cursor
 * open when they return.
 */
public class SQLdm {

    /**
     * Returns an open handle on the package's databases/comic.db, or null when the asset copy
     * fails. For package a.b the path is /data/data/a.b/databases/comic.db. The file is copied
     * only when it is missing.
     */
    public SQLiteDatabase openDatabase(Context context) {
        String databaseDir = "/data/data/" + context.getPackageName() + "/databases"; /*存放的路径*/
        String databasePath = databaseDir + "/comic.db";
        File dbFile = new File(databasePath);
        if (dbFile.exists()) {
            Log.i("test", "存在数据库");
            // A null cursor factory means the default cursor type is used for queries on this
            // handle.
            return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }
        File pathFile = new File(databaseDir);
        Log.i("test", "pathStr=" + pathFile);
        // mkdir creates only the last directory level and returns false when the directory already
        // exists, so a failure here is only logged and the copy still runs.
        if (pathFile.mkdir()) {
            Log.i("test", "创建成功");
        } else {
            Log.i("test", "创建失败");
        }

        // 首次使用时从assets复制数据库，然后重新打开
        try (InputStream stream = context.getAssets().open("comic.db");
             FileOutputStream fos = new FileOutputStream(dbFile)) {
            Log.i("test", stream + "");
            int counts;
            // The asset is streamed in 1024-byte chunks. read returns -1 at end of stream, which
            // ends the loop, and try-with-resources closes both streams before the reopen below.
            byte[] buffer = new byte[1024];
            while ((counts = stream.read(buffer)) > 0) {
                fos.write(buffer, 0, counts);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written copy would be taken as the database on the next call.
            dbFile.delete();
            return null;
        }
        // Recursion goes one level deep: the file written above now exists, so this call takes the
        // early return.
        return openDatabase(context);
    }

    /**
     * Reads every baoshi row whose type equals the argument exactly and maps title, img, content,
     * miaoshu and type onto a DataModel. The argument is bound as a parameter, so quotes in it
     * need no escaping.
     */
    public static List<DataModel> queryDataList(String type) {
        SQLdm sql = new SQLdm();
        SQLiteDatabase db = sql.openDatabase(App.getContext());
        Cursor c=db.rawQuery("select * from baoshi where type=?",new String[]{type});
        List<DataModel> list = new ArrayList<>();
        // moveToFirst is false on an empty result, which skips the loop and returns an empty list.
        // The do-while form reads the first row before moveToNext advances.
        if ((c.moveToFirst())) {
            do {
                DataModel model = new DataModel();
                String title = c.getString(c.getColumnIndex("title"));
                String url = c.getString(c.getColumnIndex("img"));
                String content = c.getString(c.getColumnIndex("content"));
                String miaoshu = c.getString(c.getColumnIndex("miaoshu"));
                String type1 = c.getString(c.getColumnIndex("type"));
                model.setTitle(title);
                model.setImg(url);
                model.setContent(content);
                model.setMiaoshu(miaoshu);
                model.setType(type1);
                list.add(model);
            } while (c.moveToNext());
        }
        return list;
    }

    /**
     * Substring match on manhuamodel.tag: type "x" becomes the pattern %x%, so any tag containing
     * x matches, and % or _ inside type act as LIKE wildcards. An empty type gives %% and matches
     * every non-null tag.
     */
    public static List<DataModel> queryData(String type) {
        SQLdm sql = new SQLdm();
        SQLiteDatabase db = sql.openDatabase(App.getContext());
        Cursor c=db.rawQuery("select * from manhuamodel where tag like ?",new String[]{"%"+type+"%"});
        List<DataModel> list = new ArrayList<>();
        if ((c.moveToFirst())) {
            do {
                DataModel model = new DataModel();
                String title = c.getString(c.getColumnIndex("title"));
                String url = c.getString(c.getColumnIndex("img"));
                String content = c.getString(c.getColumnIndex("content"));
                String tag = c.getString(c.getColumnIndex("tag"));
                String type1 = c.getString(c.getColumnIndex("type"));
                String author = c.getString(c.getColumnIndex("author"));
                String renqi = c.getString(c.getColumnIndex("renqi"));
                model.setTitle(title);
                model.setImg(url);
                model.setContent(content);
                // The tag column goes into the model's miaoshu field, as in the other manhuamodel
                // queries.
                model.setMiaoshu(tag);
                model.setType(type1);
                model.setAuthor(author);
                model.setRenqi(renqi);
                list.add(model);
            } while (c.moveToNext());
        }
        return list;
    }

    /**
     * Returns one page of up to 30 manhuamodel rows, with pages numbered from 0. Page 0 uses
     * offset 0, and page 2 uses offset 60 and returns rows 61 to 90. No ORDER BY is given.
     */
    public static List<DataModel> queryData(String type, int page) {
        SQLdm sql = new SQLdm();
        SQLiteDatabase db = sql.openDatabase(App.getContext());
        String sq = "select * from manhuamodel  ";
        String[] args;
        // Any type except 全部 is bound as a %type% pattern. 全部 instead gets a fixed tag literal
        // written into the SQL, and args must then be null because that statement has no
        // placeholder.
        if (!type.equals("全部")) {
            sq =sq+ "where tag like ?";
            args = new String[]{"%" + type + "%"};
        }else {
            // Concatenation yields where tag like('%热血%'); parentheses around one literal are
            // valid SQL.
            sq =sq+ "where tag like" + "('%" + "热血" + "%')";
            args = null;
        }
        // The offset is concatenated rather than bound, and SQLite treats a negative offset as 0.
        Cursor c = db.rawQuery(sq + " limit 30 offset " + (page * 30), args);
        List<DataModel> list = new ArrayList<>();
        if ((c.moveToFirst())) {
            do {
                DataModel model = new DataModel();
                String title = c.getString(c.getColumnIndex("title"));
                String url = c.getString(c.getColumnIndex("img"));
                String content = c.getString(c.getColumnIndex("content"));
                String tag = c.getString(c.getColumnIndex("tag"));
                String type1 = c.getString(c.getColumnIndex("type"));
                String author = c.getString(c.getColumnIndex("author"));
                String renqi = c.getString(c.getColumnIndex("renqi"));
                model.setTitle(title);
                model.setImg(url);
                model.setContent(content);
                model.setMiaoshu(tag);
                model.setType(type1);
                model.setAuthor(author);
                model.setRenqi(renqi);
                list.add(model);
            } while (c.moveToNext());
        }
        return list;
    }

    /**
     * Returns every manhuamodel row with the highest id first, using the same column mapping as
     * the other manhuamodel queries.
     */
    public static List<DataModel> queryData() {
        SQLdm sql = new SQLdm();
        SQLiteDatabase db = sql.openDatabase(App.getContext());
        Cursor c = db.rawQuery("select * from manhuamodel order by id desc", null);
        List<DataModel> list = new ArrayList<>();
        if ((c.moveToFirst())) {
            do {
                DataModel model = new DataModel();
                String title = c.getString(c.getColumnIndex("title"));
                String url = c.getString(c.getColumnIndex("img"));
                String content = c.getString(c.getColumnIndex("content"));
                String tag = c.getString(c.getColumnIndex("tag"));
                String type1 = c.getString(c.getColumnIndex("type"));
                String author = c.getString(c.getColumnIndex("author"));
                String renqi = c.getString(c.getColumnIndex("renqi"));
                model.setTitle(title);
                model.setImg(url);
                model.setContent(content);
                model.setMiaoshu(tag);
                model.setType(type1);
                model.setAuthor(author);
                model.setRenqi(renqi);
                list.add(model);
            } while (c.moveToNext());
        }
        return list;
    }

    /**
     * 查询漫画列表
     *
     * @param tag 搜索词
     * @return 查询结果
     */
    public static List<DataModel> queryComicData(String tag) {
        SQLdm sql = new SQLdm();
        SQLiteDatabase db = sql.openDatabase(App.getContext());
        String sq = "select * from manhuamodel where tag like ? order by id desc";
        // Uses the same %tag% match as queryData(String), but orders the rows by id descending.
        Cursor c = db.rawQuery(sq, new String[]{"%" + tag + "%"});
        List<DataModel> list = new ArrayList<>();
        if ((c.moveToFirst())) {
            do {
                DataModel model = new DataModel();
                String title = c.getString(c.getColumnIndex("title"));
                String url = c.getString(c.getColumnIndex("img"));
                String content = c.getString(c.getColumnIndex("content"));
                String tag1 = c.getString(c.getColumnIndex("tag"));
                String type1 = c.getString(c.getColumnIndex("type"));
                String author = c.getString(c.getColumnIndex("author"));
                String renqi = c.getString(c.getColumnIndex("renqi"));
                model.setTitle(title);
                model.setImg(url);
                model.setContent(content);
                model.setMiaoshu(tag1);
                model.setType(type1);
                model.setAuthor(author);
                model.setRenqi(renqi);
                list.add(model);
            } while (c.moveToNext());
        }
        // The models hold Strings already read from the cursor, so they stay usable after the
        // cursor and then the database are closed here.
        c.close();
        db.close();
        return list;
    }

    /**
     * 查询动漫图片列表
     *
     * @param tag 标签
     * @return 图片列表
     */
    public static List<ImageModel> queryDataBy(String tag) {
        SQLdm sql = new SQLdm();
        SQLiteDatabase db = sql.openDatabase(App.getContext());
        // At most 60 rows are returned, with no ordering, and the type2 filter is a fixed literal.
        String sq = "select * from staticmodel where type2='动漫' and tags like ? limit 60";
        Cursor c = db.rawQuery(sq, new String[]{"%" + tag + "%"});
        List<ImageModel> list = new ArrayList<>();
        if ((c.moveToFirst())) {
            do {
                ImageModel model = new ImageModel();
                String smallUrl = c.getString(c.getColumnIndex("smallpicture"));
                String bigUrl = c.getString(c.getColumnIndex("bigpicture"));
                String tags = c.getString(c.getColumnIndex("tags"));
                model.setSmallUrl(smallUrl);
                // bigpicture fills the model's gifUrl field, and smallpicture fills smallUrl.
                model.setGifUrl(bigUrl);
                model.setTags(tags);
                list.add(model);
            } while (c.moveToNext());
        }
        return list;
    }
}
