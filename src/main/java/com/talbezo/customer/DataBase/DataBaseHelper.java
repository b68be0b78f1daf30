/*
 * Local SQLite store for an article master, collection reasons, product price and mix rule rows,
 * free-of-charge (FOC) rules and a per-company last-update date. Bulk methods load caller-supplied
 * row lists into these tables inside one transaction each, returning "no" on success or an error
 * string naming the failing table. Lookup methods read the tables back by article, barcode,
 * company, customer, group, region or country. Some lookups also fill static lists held by
 * ProductsActivity and CollectionActivity. getLatestCompanyArtMassAvailable and
 * updateLastUpdateDate track which date a company's product data was last loaded for.
 */
package com.talbezo.customer.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.talbezo.customer.activity.ProductsActivity;
import com.talbezo.customer.fragments.CollectionActivity;
import com.talbezo.customer.model.db_products.Products;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * Passed to SQLiteOpenHelper; raising it makes onUpgrade run on existing installs.
	 */
	public static final int DATABASE_VERSION = 8;
	private static final String DATABASE_FILE_PATH = "/WesternCustomer";
	private static final String DATABASE_NAME = "WesternCustomerDB";
	private static final String TABLE_NormalFoc = "NormalFoc";
	private static final String TABLE_Products = "Products";
	private static final String TABLE_CollectionReason="CollectionReason";
	private static final String TABLE_ARTMERCH="ARTMERCH";
	private static final String TABLE_UpdateArtMass="UpdateArtMass";

	/**
	 * Set just before each bulk-insert stage, so the catch block of insertTransaction or
	 * insertTransactionArtMasAndFOC can report which table's inserts were running when the
	 * exception hit. It keeps the last stage started and is shared by every call on this helper
	 * instance.
	 */
	private String error_table;

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// rawQuery rejects null bind values, so null is bound as the text "null"
	private static String[] bindArgs(String... values) {
		// Example: bindArgs("A1", null) gives {"A1", "null"}, so a null argument only matches rows
		// whose column holds that four-letter text.
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String CREATE_ARTMERCH_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ARTMERCH +
				"( " +"article TEXT,"+"description TEXT,"+"barcode TEXT,"+"sub_code TEXT," +
				"sub_disc TEXT,"+"company INTEGER"+")";
		String CREATE_CollectionReason_TABLE = "CREATE TABLE IF NOT EXISTS  "
				+ TABLE_CollectionReason + "(" + "sub_code TEXT," +  "main_code_sap TEXT,"
				+ "sub_code_sap TEXT,"
				+ "reason TEXT"+")";

		// Column order fixes the cursor indexes used by the SELECT * readers below. article is 0,
		// table_ 3, barcode 24, externalMC 25, category 28, subcategory 29 and company 30, so the
		// appended priority is 31. Adding or reordering columns shifts every one of those indexes.
		String CREATE_PRODUCTS_TABLE = "CREATE TABLE IF NOT EXISTS  "
				+ TABLE_Products + "("
				+ "article TEXT," + "articleDiscription TEXT,"
				+ "UOM TEXT,"
				+ "table_ TEXT,"
				+ "salType TEXT," + "customer_id TEXT,"
				+ "custGroup TEXT,"
				+ "saleDst TEXT,"
				+ "valFromDt TEXT,"
				+ "valToDt TEXT,"
				+ "sellPrice TEXT,"
				+ "currency Text,"
				+ "mc TEXT," + "devision TEXT,"
				+ "batch TEXT,"
				+ "mc_min_qty TEXT,"
				+ "mc_foc_qty TEXT,"
				+ "mc_uom TEXT,"
				+ "mc_foc_uom TEXT,"
				+ "mc_foc_item TEXT,"
				+ "batch_qty TEXT,"
				+ "mc_selection TEXT,"
				+ "country TEXT,"
				+ "parent_article TEXT,"
				+ "barcode TEXT," + "externalMC INTEGER,"
				+ "od_price REAL,"
				+ "map REAL,"
				+ "category TEXT,"
				+ "subcategory TEXT,"
				+ "company INTEGER"
				+")";


		// selectNormalFoc reads columns 0 to 18 by position in this order; company is column 19
		// and is only used for filtering.
		String CREATE_NormalFoc_TABLE = "CREATE TABLE  IF NOT EXISTS "
				+ TABLE_NormalFoc
				+ "( "
				+ "article TEXT,"
				+ "customer_id TEXT,"
				+ "customer_min_qty TEXT,"
				+ "customer_foc TEXT,"
				+ "customer_uom TEXT,"
				+ "customer_foc_uom TEXT,"
				+ "customer_foc_item TEXT,"
				+ "customer_group TEXT,"
				+ "group_min_qty TEXT,"
				+ "group_foc TEXT,"
				+ "group_uom TEXT,"
				+ "group_foc_uom TEXT,"
				+ "group_foc_item TEXT,"
				+ "customer_pricelist TEXT,"
				+ "pricelist_min_qty TEXT,"
				+ "pricelist_foc TEXT,"
				+ "pricelist_uom TEXT,"
				+ "pricelist_foc_uom TEXT,"
				+ "pricelist_foc_item TEXT,"
				+"company INTEGER)";

		String CREATE_UpdateArtMass_TABLE = "CREATE TABLE  IF NOT EXISTS "
				+ TABLE_UpdateArtMass+"( "
				+"company INTEGER,"
				+"lastUpdatedate TEXT)";

		db.execSQL(CREATE_ARTMERCH_TABLE);
		db.execSQL(CREATE_CollectionReason_TABLE);
		db.execSQL(CREATE_PRODUCTS_TABLE);
		db.execSQL(CREATE_NormalFoc_TABLE);
		db.execSQL(CREATE_UpdateArtMass_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every CREATE uses IF NOT EXISTS, so on a version change existing tables and their rows
		// stay as they are and only missing tables are created.
		if (oldVersion != newVersion) {
			onCreate(db);
		}
	}



	public Article selectArticleDetails(String article,String company) {
		String selectQuery = "SELECT  article,description,barcode,sub_code,sub_disc,company  FROM " + TABLE_ARTMERCH +" WHERE " +
				"article = ? and company = ?";
		SQLiteDatabase database = this.getWritableDatabase();
		Article details=null;
		// Only the first matching row is used; the result is null when the article does not exist
		// for that company.
		Cursor cursor = database.rawQuery(selectQuery, bindArgs(article, company));

		if (cursor.moveToFirst()) {
			details = new Article(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getInt(5));

		}
		cursor.close();
		database.close();
		return details;
	}


	public List<String> SelectArticleSearch(String artSerch,String company ) {
		List<String> list=new LinkedList<>();
		String selectQuery = "SELECT  "+"article"+"  FROM " + TABLE_ARTMERCH + " WHERE "
				+"article"+" LIKE ? and company = ? LIMIT 30" ;

		SQLiteDatabase database = this.getReadableDatabase();
		// The term is wrapped in % on both sides, so "12" matches "0123" and "A12". Any % or _
		// typed by the user also acts as a LIKE wildcard, and at most 30 articles come back.
		Cursor cursor = database.rawQuery(selectQuery, bindArgs("%" + artSerch + "%", company));
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}


	public String SelectArticleDescORrcode(String article,String barcode,String company) {

		String selectQuery="";
		String[] args;

		// An empty barcode means "look up by article number"; any other value looks up by barcode
		// and ignores the article argument.
		if (barcode.equals("")){
			selectQuery = "SELECT  "+"article,description,barcode,sub_code,sub_disc"+"  FROM " + TABLE_ARTMERCH
					+ " WHERE  "+"article"+" = ?  and company = ?";
			args = bindArgs(article, company);
		}else {
			selectQuery = "SELECT  "+"article,description,barcode,sub_code,sub_disc"+"  FROM " + TABLE_ARTMERCH
					+ " WHERE  "+"barcode"+" = ? and company = ?";
			args = bindArgs(barcode, company);
		}
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, args);

		if (cursor.moveToFirst()) {


			// The five columns are joined with ';', e.g. "A1;Soap;629;S1;Bath". A null column
			// appears as the text "null". No match yields "" instead.
			String found = cursor.getString(0)+";"+cursor.getString(1)+";"+
					cursor.getString(2)+";"+cursor.getString(3)+";"+
					cursor.getString(4);
			cursor.close();
			return found;

		}
		cursor.close();
		return "";
	}


	public List<String> SelectReason(String sub_code) {


		String selectQuery = "SELECT  "+" *"+"  FROM " + TABLE_CollectionReason + " "
				+ "  WHERE "+"sub_code"+" = ?";

		List<String> list = new LinkedList<>();
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, bindArgs(sub_code));

		// Each row adds its reason text to the returned list and "main_code_sap;sub_code_sap" to
		// CollectionActivity.reason_code in the same step. Index i in both lists therefore
		// describes the same reason, but only if reason_code was empty before the call, since it
		// is appended to and never cleared here.
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(3));
				CollectionActivity.reason_code.add(cursor.getString(1)+";"+cursor.getString(2));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Replaces the collection-reason and article-master tables with Mylist.get(0) and
	 * Mylist.get(1). Returns "no" on success, or "Table=> <table> Error=> <exception>" when any
	 * step throws.
	 */
	public String insertTransaction(List<List<String[]>> Mylist) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		SQLiteDatabase myDB = this.getWritableDatabase();
		myDB.beginTransaction();
		String result = "no";
		Cursor c=null;
		try {
			c= myDB.rawQuery("SELECT  * FROM ARTMERCH",null);
			// replace the existing data with the new lists
			if (c.moveToFirst()) {
				myDB.delete(TABLE_CollectionReason,
						null, null);
				myDB.delete(TABLE_ARTMERCH,
						null, null);
			}
			error_table=TABLE_CollectionReason;
			//Insert TABLE_CollectionReason
			Iterator<String[]> iterator= Mylist.get(0).iterator();

			SQLiteStatement stmt = myDB.compileStatement
					("INSERT INTO "+TABLE_CollectionReason+" "+"(sub_code,main_code_sap,sub_code_sap,reason) VALUES ( ?,?,?,? )");
			while (iterator.hasNext()){

				String []array=iterator.next();

				// Each reason row needs at least four elements. A missing one throws
				// ArrayIndexOutOfBoundsException, and a null one makes bindString throw; both end
				// in the catch block.
				stmt.bindString(1,array[0]);
				stmt.bindString(2,array[1]);
				stmt.bindString(3,array[2]);
				stmt.bindString(4,array[3]);
				stmt.execute();
				stmt.clearBindings();


			}
			//Insert TABLE_ARTMERCH

			error_table=TABLE_ARTMERCH;

			Iterator<String[]> iterator1= Mylist.get(1).iterator();

			SQLiteStatement stmt1 = myDB.compileStatement
					("INSERT INTO "+TABLE_ARTMERCH+" "+"(article,description,barcode,sub_code,sub_disc,company" +
							") VALUES ( ?,?,?,?,?,? )");
			while (iterator1.hasNext()){
				String[] array = iterator1.next();

				// Master rows are read by position: elements 0, 1 and 2 feed article, description
				// and barcode, elements 6 and 7 feed sub_code and sub_disc, and the last element
				// is the company. A row therefore needs at least eight elements.
				stmt1.bindString(1,array[0]);
				stmt1.bindString(2,array[1]);
				stmt1.bindString(3,array[2]);
				stmt1.bindString(4,array[6]);
				stmt1.bindString(5,array[7]);
				stmt1.bindString(6,array[array.length-1]);
				stmt1.execute();
				stmt1.clearBindings();
			}

			// Without this call, endTransaction in finally rolls back every delete and insert made
			// above.
			myDB.setTransactionSuccessful();
		} catch (Exception e) {
			result = "Table=> "+error_table+" Error=> "+e.toString();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			myDB.endTransaction();
			myDB.close();
		}

		return result;

	}

	public boolean getLatestCompanyArtMassAvailable(String company,String date){
		boolean flag =false;
		SQLiteDatabase database = getReadableDatabase();
		String query="select * from "+TABLE_UpdateArtMass+" where company = ? and lastUpdatedate = ?";
		Cursor cursor=database.rawQuery(query,bindArgs(company, date));
		// True only when a row holds exactly this company and this date. updateLastUpdateDate
		// keeps at most one row per company when used alone, so a different stored date gives
		// false.
		if (cursor.getCount()!=0){
			flag=true;
		}
		cursor.close();
		return flag;
	}

	public String updateLastUpdateDate(String company,String date){

		SQLiteDatabase database = this.getWritableDatabase();
		long id;
		// update the row, insert it when missing

		ContentValues values=new ContentValues();
		values.put("company",company);
		values.put("lastUpdatedate",date);

		// update returns the number of rows changed. When it is zero the company has no row yet,
		// so one is inserted, and id becomes the new row id, or -1 if the insert fails. The value
		// is returned as text, e.g. "1" after updating one existing row.
		id = database.update(TABLE_UpdateArtMass,values,"company = ? ",new String[]{company});
		if(id==0){
			id=database.insert(TABLE_UpdateArtMass,null,values);
		}
		database.close();
		return id+"";
	}

	public void deleteArtMasAndFOC(String company){
		SQLiteDatabase database = this.getWritableDatabase();
		// Removes only the given company's rows from Products and NormalFoc.
		// insertTransactionArtMasAndFOC only appends, so this is what stops a reload from
		// duplicating a company's rows.
		database.delete( TABLE_Products,
				"company" + " = ? ", new String[] { String.valueOf(company) });
		database.delete( TABLE_NormalFoc,
				"company" + " = ? ", new String[] { String.valueOf(company) });
		database.close();
	}

	public String getArticleSellPriceFromTableProducts(String article ,String company) {
		String selectQuery = "SELECT  "+"sellPrice"+"  FROM " + TABLE_Products + " WHERE " +
				"article = ? and company = ?";
		SQLiteDatabase database = this.getWritableDatabase();
		String sellPrice=null;
		Cursor cursor = database.rawQuery(selectQuery, bindArgs(article, company));

		// Returns the sellPrice of the first matching row, or null when the article has no
		// Products row for that company.
		if (cursor.moveToFirst()) {
			sellPrice =(cursor.getString(0));
		}
		cursor.close();
		database.close();
		return sellPrice;
	}

	/**
	 * Appends filtered product rule rows from Mylist.get(0) to Products and every FOC row from
	 * Mylist.get(1) to NormalFoc, in one transaction. Returns "no" on success or an error string
	 * naming the table whose insert failed.
	 */
	public String insertTransactionArtMasAndFOC(List<List<String[]>> Mylist, String com_id, List<String> customer_id, String
			salType, List<String> cust_group,List<String> cust_country) {
		SQLiteDatabase myDB = this.getWritableDatabase();
		myDB.beginTransaction();
		String result = "no";



		try {
			//Insert TABLE_Products
			error_table=TABLE_Products;
			Iterator<String[]> iterator= Mylist.get(0).iterator();
			SQLiteStatement stmt = myDB.compileStatement
					("INSERT INTO "+TABLE_Products+" "+"( article, articleDiscription, UOM, table_ ," +
							" salType, customer_id, custGroup, saleDst, valFromDt, valToDt,sellPrice,currency,mc,devision,batch,mc_min_qty,mc_foc_qty,mc_uom,mc_foc_uom,mc_foc_item,batch_qty,mc_selection,country,parent_article,barcode,externalMC,od_price,map,category,subcategory,company" +
							" ) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			// A null or empty salType falls back to "ZWLS" before it is compared with element 4 of
			// the A951 rows.
			String article_salType =(salType==null || salType.isEmpty()) ?"ZWLS":salType;
			if (Mylist.get(0).size()>0){

				while (iterator.hasNext()){
					// A row is kept by its table_ code in element 3. A950 and A952 need element 5
					// in customer_id, A951 needs element 4 equal to the sale type, A953 needs
					// element 6 in cust_group and A954 needs element 7 in cust_country. A955 and
					// A956 are always kept, and any other code is dropped.
					String []array=iterator.next();
					// index 3 table_
					if((array[3].equals("A950") && customer_id.contains(array[5])) || (array[3].equals("A951")
							&& article_salType.equals(array[4])) || (array[3].equals("A952") &&
							customer_id.contains(array[5])) || (array[3].equals("A953") && cust_group.contains
							(array[6])) ||  (array[3].equals("A954") && cust_country.contains(array[7]))
							|| array[3].equals("A955") || array[3].equals("A956") ){
						stmt.bindString(1,array[0]);
						stmt.bindString(2,array[1]);
						stmt.bindString(3,array[2]);
						stmt.bindString(4,array[3]);
						stmt.bindString(5,array[4]);
						stmt.bindString(6,array[5]);
						stmt.bindString(7,array[6]);
						stmt.bindString(8,array[7]);
						stmt.bindString(9,array[8]);
						stmt.bindString(10,array[9]);
						stmt.bindString(11,array[10]);
						stmt.bindString(12,array[11]);
						stmt.bindString(13,array[12]);
						stmt.bindString(14,array[13]);
						stmt.bindString(15,array[14]);
						stmt.bindString(16,array[15]);
						stmt.bindString(17,array[16]);
						stmt.bindString(18,array[17]);
						stmt.bindString(19,array[18]);
						stmt.bindString(20,array[19]);
						stmt.bindString(21,array[20]);
						stmt.bindString(22,array[21]);
						stmt.bindString(23,array[22]);
						stmt.bindString(24,array[23]);
						stmt.bindString(25,array[24]);
						stmt.bindString(26,array[25]);
						stmt.bindString(27,array[26]);
						stmt.bindString(28,array[27]);
						stmt.bindString(29,array[29]);
						stmt.bindString(30,array[30]);
						// The company is always the last element, whatever the row length.
						stmt.bindString(31,array[array.length-1]);
						stmt.execute();
						stmt.clearBindings();
					}

				}
			}

			error_table=TABLE_NormalFoc;
			Iterator<String[]> iterator1= Mylist.get(1).iterator();
			SQLiteStatement stmt1 = myDB.compileStatement
					("INSERT INTO "+TABLE_NormalFoc+" "+"( article, customer_id, customer_min_qty, customer_foc ," +
							" customer_uom, customer_foc_uom,customer_foc_item, customer_group, group_min_qty, group_foc," +
							"group_uom,group_foc_uom,group_foc_item,customer_pricelist,pricelist_min_qty,pricelist_foc, pricelist_uom," +
							"pricelist_foc_uom ,pricelist_foc_item,company) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			while (iterator1.hasNext()){
				String[] array = iterator1.next();
				stmt1.bindString(1,array[0]);
				// Any customer value other than "0" loses its first two characters, e.g. "0012345"
				// is stored as "12345". A value shorter than two characters makes substring throw,
				// which rolls back the whole load.
				if (!array[1].equals("0")){
					stmt1.bindString(2,array[1].substring(2));
				}else {
					stmt1.bindString(2,array[1]);
				}
				stmt1.bindString(3,array[2]);
				stmt1.bindString(4,array[3]);
				stmt1.bindString(5,array[4]);
				stmt1.bindString(6,array[5]);
				stmt1.bindString(7,array[6]);
				stmt1.bindString(8,array[7]);
				stmt1.bindString(9,array[8]);
				stmt1.bindString(10,array[9]);
				stmt1.bindString(11,array[10]);
				stmt1.bindString(12,array[11]);
				stmt1.bindString(13,array[12]);
				stmt1.bindString(14,array[13]);
				stmt1.bindString(15,array[14]);
				stmt1.bindString(16,array[15]);
				stmt1.bindString(17,array[16]);
				stmt1.bindString(18,array[17]);
				stmt1.bindString(19,array[18]);
				stmt1.bindString(20,array[array.length-1]);
				stmt1.execute();
				stmt1.clearBindings();


			}
			myDB.setTransactionSuccessful();
		} catch (Exception e) {
			result = "Table=> "+error_table+" Error=> "+e.toString();
		} finally {
			myDB.endTransaction();
			myDB.close();
		}

		return result;

	}


	/*
	 * check a normal foc in the selected product row
	 *
	 * **/
	public NormalFoc selectNormalFoc(String product_id,String company,String customer_id,
									 String cusromer_group) {
		// A row matches when it is for this company and article and its customer id or customer
		// group matches, or its pricelist is 03. With no ORDER BY, which matching row comes first
		// is not fixed, and only that one is returned, or null if there is none.
		String selectQuery = "SELECT  " + " *" + "  FROM "
				+ TABLE_NormalFoc + " WHERE company = ?"
				+ " and article = ?"
				+ " and ( customer_id = ?"
				+ " OR  customer_group = ?"
				+ " OR customer_pricelist="+"\"03\" ) ";
		NormalFoc normalFoc = null;
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, bindArgs(company, product_id, customer_id, cusromer_group));
		if (cursor.moveToFirst()) {
			normalFoc = new NormalFoc();
			normalFoc.setArticle(cursor.getString(0));
			normalFoc.setCustomer_id(cursor.getString(1));
			normalFoc.setCustomer_min_qty(cursor.getString(2));
			normalFoc.setCustomer_foc(cursor.getString(3));
			normalFoc.setCustomer_uom(cursor.getString(4));
			normalFoc.setCustomer_foc_uom(cursor.getString(5));
			normalFoc.setCustomer_foc_item(cursor.getString(6));
			normalFoc.setCustomer_group(cursor.getString(7));
			normalFoc.setGroup_min_qty(cursor.getString(8));
			normalFoc.setGroup_foc(cursor.getString(9));
			normalFoc.setGroup_uom(cursor.getString(10));
			normalFoc.setGroup_foc_uom(cursor.getString(11));
			normalFoc.setGroup_foc_item(cursor.getString(12));
			normalFoc.setCustomer_pricelist(cursor.getString(13));
			normalFoc.setPricelist_min_qty(cursor.getString(14));
			normalFoc.setPricelist_foc(cursor.getString(15));
			normalFoc.setPricelist_uom(cursor.getString(16));
			normalFoc.setPricelist_foc_uom(cursor.getString(17));
			normalFoc.setPricelist_foc_item(cursor.getString(18));


		}
		cursor.close();
		database.close();
		return normalFoc;
	}


	// select Discount Items order by priority
	public List<Products> selectAllMCProducts(String article_B951,String article_selction,String customer_id_A952, String
			customer_group_A953, String region_A954,String country_A955,String company) {
		// Collects mix-rule rows for one mc and mc_selection from five rule tables, each tagged
		// with a priority: A952 by customer is 1, A953 by group 2, A954 by saleDst 3, A955 by
		// country 4, and A956 for everyone 5. GROUP BY article with MIN(priority) keeps, per
		// article, the row with the lowest priority number. For example, an article present under
		// A953 and A956 yields only its A953 row.
		String selectQuery = "select * from (select * from  (SELECT  *"
				+ ",1 as priority FROM " + TABLE_Products + " WHERE "
				+ " "+"table_"+"="+"\"A952\" AND "
				+ "customer_id" + " = ?"
				+ " AND "
				+ "mc" + " = ? AND "
				+ "mc_selection" + " = ?"
				+ " and company = ?  UNION SELECT  *"
				+ ",2 as priority FROM " + TABLE_Products + " WHERE "
				+ "table_"+"="+ "\"A953\" AND "
				+ "custGroup" + " = ?" + " "
				+ " and "+"mc"+ " = ? AND "
				+ "mc_selection" + " = ?  " +" "
				+ " and company = ? "+" UNION SELECT  *"
				+ ",3 as priority FROM " + TABLE_Products + " WHERE "
				+ "table_"+"="+"\"A954\" AND "
				+ "saleDst" + " = ? and "+"mc"+ " = ?" +
				" AND " +
				 "mc_selection" + " = ? "
				+ "  and company = ?  UNION "
				+ "SELECT  *,4 as priority FROM " + TABLE_Products + " WHERE "
				+ "table_"+"="+"\"A955\" AND "
				+ "country" + " = ? and "+"mc"+ " = ?" +
				" AND " +
				"mc_selection" + " = ? and company = ? " +
				" " +
				" UNION SELECT  *,5 as priority FROM " + TABLE_Products + " WHERE "
				+"table_"+"="+"\"A956\" and "+"mc"+ " = ?" +
				" AND " +
				"mc_selection" + " = ? " +
				" " + " and company = ? "
				+ " ) order by  priority) group by article HAVING MIN(priority)  order by " +
				"priority,article";

		SQLiteDatabase database = this.getWritableDatabase();
		// The 19 arguments follow the placeholders in order, four per branch and three for A956.
		// article_B951 is the value compared with mc in every branch.
		Cursor cursor = database.rawQuery(selectQuery, bindArgs(
				customer_id_A952, article_B951, article_selction, company,
				customer_group_A953, article_B951, article_selction, company,
				region_A954, article_B951, article_selction, company,
				country_A955, article_B951, article_selction, company,
				article_B951, article_selction, company));
		List<Products> products = new ArrayList<Products>();

		if (cursor.moveToFirst()) {
			do {

				Products temp = new Products();
				// Only columns 0 to 24 are copied; the price, category, company and priority
				// columns are left unread.
				temp.setArticle(cursor.getString(0));
				temp.setArticleDiscription(cursor.getString(1));
				temp.setUOM(cursor.getString(2));
				temp.setTable(cursor.getString(3));
				temp.setSalType(cursor.getString(4));
				temp.setCustomer_id(cursor.getString(5));
				temp.setCustGroup(cursor.getString(6));
				temp.setSaleDst(cursor.getString(7));
				temp.setValFromDt(cursor.getString(8));
				temp.setValToDt(cursor.getString(9));
				temp.setSellPrice(cursor.getString(10));
				temp.setCurrency(cursor.getString(11));
				temp.setMc(cursor.getString(12));
				temp.setDevision(cursor.getString(13));
				temp.setBatch(cursor.getString(14));
				temp.setMc_min_qty(cursor.getString(15));
				temp.setMc_foc_qty(cursor.getString(16));
				temp.setMc_uom(cursor.getString(17));
				temp.setMc_foc_uom(cursor.getString(18));
				temp.setMc_foc_item(cursor.getString(19));
				temp.setBatch_qty(cursor.getString(20));
				temp.setMc_selection(cursor.getString(21));
				temp.setCountry(cursor.getString(22));
				temp.setParent_article(cursor.getString(23));
				temp.setBarcode(cursor.getString(24));

				products.add(temp);

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return products;
	}

public List<Products> selectAllParentProducts(String parent,String article_A952,String customer_group_A953, String
		region_A954,String country_A955,String company) {
	// Same five-level priority scheme as selectAllMCProducts, but rows are chosen by
	// parent_article instead of mc and mc_selection. Each article again keeps only its
	// lowest-priority row.
	String selectQuery = "select * from (select * from  (SELECT  *"
			+ ",1 as priority FROM " + TABLE_Products + " WHERE "
			+ " "+"table_"+"="+"\"A952\" AND "
			+ "customer_id" + " = ?"
			+ " "+"and parent_article"+" = ? and company = ?"
			+"  UNION SELECT  *"
			+ ",2 as priority FROM " + TABLE_Products + " WHERE "
			+ "table_"+"="+ "\"A953\" AND "
			+ "custGroup" + " = ?" + " "
			+ " and "+"parent_article"+ " = ?"
			+ " and company = ? "+" UNION SELECT  *"
			+ ",3 as priority FROM " + TABLE_Products + " WHERE "
			+ "table_"+"="+"\"A954\" AND "
			+ "saleDst" + " = ? and "+"parent_article"+ " = ?"
			 +"  and company = ?  UNION "
			+ "SELECT  *,4 as priority FROM " + TABLE_Products + " WHERE "
			+ "table_"+"="+"\"A955\" AND "
			+ "country" + " = ? and "+"parent_article"+ " = ? " +
			"and company = ? " +
			" UNION SELECT  *,5 as priority FROM " + TABLE_Products + " WHERE "
			+"table_"+"="+"\"A956\" and "+"parent_article"+ " = ?"
			+ " and company = ?"
			+ " ) order by  priority) group by article HAVING MIN(priority)  order by " +
			"priority,article";

	SQLiteDatabase database = this.getWritableDatabase();
	// Fourteen arguments, three per branch and two for A956. article_A952 is the value compared
	// with customer_id.
	Cursor cursor = database.rawQuery(selectQuery, bindArgs(
			article_A952, parent, company,
			customer_group_A953, parent, company,
			region_A954, parent, company,
			country_A955, parent, company,
			parent, company));
	List<Products> products = new ArrayList<Products>();

	if (cursor.moveToFirst()) {
		do {

			Products temp = new Products();
			temp.setArticle(cursor.getString(0));
			temp.setArticleDiscription(cursor.getString(1));
			temp.setUOM(cursor.getString(2));
			temp.setTable(cursor.getString(3));
			temp.setSalType(cursor.getString(4));
			temp.setCustomer_id(cursor.getString(5));
			temp.setCustGroup(cursor.getString(6));
			temp.setSaleDst(cursor.getString(7));
			temp.setValFromDt(cursor.getString(8));
			temp.setValToDt(cursor.getString(9));
			temp.setSellPrice(cursor.getString(10));
			temp.setCurrency(cursor.getString(11));
			temp.setMc(cursor.getString(12));
			temp.setDevision(cursor.getString(13));
			temp.setBatch(cursor.getString(14));
			temp.setMc_min_qty(cursor.getString(15));
			temp.setMc_foc_qty(cursor.getString(16));
			temp.setMc_uom(cursor.getString(17));
			temp.setMc_foc_uom(cursor.getString(18));
			temp.setMc_foc_item(cursor.getString(19));
			temp.setBatch_qty(cursor.getString(20));
			temp.setMc_selection(cursor.getString(21));
			temp.setCountry(cursor.getString(22));
			temp.setParent_article(cursor.getString(23));
			temp.setBarcode(cursor.getString(24));

			products.add(temp);

		} while (cursor.moveToNext());
	}

	cursor.close();
	database.close();

	return products;
}


	/*
	 * get only products related for selected customer
	 * liquidation will be separated
	 *
	 *
	 **/
	public void selectAllProductsWithLiqudation(String customerId,String compayId,String
			customerGroupId,String region,String salType) {
		// The company id is parsed to an int and written straight into the SQL text; a non-numeric
		// compayId throws NumberFormatException before any query runs.
		int company=Integer.parseInt(compayId);
		if(salType.isEmpty()) {
			salType  ="ZWLS";
		}
		// Finds articles that appear both in this customer's regular rules (A952 customer, A953
		// group, A954 region, A956 all) and in the liquidation rules (A950 for this customer and
		// sale type, or A951 for the sale type).
		String selectQuery="select article from (SELECT  "+"article" +"  FROM " + TABLE_Products
				+ " WHERE "
				+ " "+"table_" +"="+  "\"A952\" AND "
				+ "customer_id" + " = ?"
				+ " and company="+company
				+ "  UNION SELECT  "+"article" +"  FROM " + TABLE_Products
				+ " WHERE " + ""+"table_" +"="
				+  "\"A953\" AND " + "custGroup"
				+ " = ?" +
				" and company="+company
				+ " UNION SELECT  "+"article" +"  FROM " + TABLE_Products
				+ " WHERE "
				+ ""+"table_" +"="  +  "\"A954\" AND "
				+ "saleDst" + " = ?"
				+ " and company="+company
				+ " UNION SELECT  "+"article" +"  FROM " + TABLE_Products
				+ " WHERE "
				+ ""+"table_" +"="
				+  "\"A956\""+  " AND company="+company
				+ " "
				+ " ) WHERE article IN ( "
				+ "SELECT DISTINCT "+"article" +" FROM "
				+ TABLE_Products
				+ " WHERE "
				+ "table_" +"="
				+  "\"A950\" AND "
				+ "customer_id" + " = ?" + " AND "
				+ "salType" + " = ?"
				+ " and company="+company
				+ "   UNION SELECT DISTINCT "
				+ "article" +" FROM " + TABLE_Products
				+ " WHERE "
				+ ""+"table_" +"="
				+  "\"A951\" AND "
				+ "salType" + " = ?" + " and company="+company
				+ " )";

		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, bindArgs(
				customerId, customerGroupId, region, customerId, salType, salType));
		List<String> list = new ArrayList<String>();

		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));

			} while (cursor.moveToNext());
		}
		// The common-article list replaces ProductsActivity.commonArticle and is consulted below
		// when ordering products_.
		ProductsActivity.commonArticle = list;

		// Two prioritised sets are combined. Liquidation rows keep one row per article, A950 over
		// A951. Regular rows keep one per article, A952 over A953 over A954 over A956. Each row is
		// then left-joined to a matching NormalFoc row, so column 32 holds the FOC article, or
		// null when there is none.
		String selectAll=" SELECT DISTINCT products.*, NormalFoc.article   FROM ( select * from ( " +
				"select * from (" +
				"select * from (" +
				"SELECT  "+" *"+",1 as priority "
				+"FROM " + TABLE_Products + " WHERE " +
				 " "+"table_"+"="+"\"A950\" AND "
				+ "customer_id" + " = ?" + " AND " + "salType"
				+ " = ?" + " and company="+company+ " "
				+ "UNION SELECT  "+" *"+",2 as priority "
				+"FROM " + TABLE_Products + " WHERE " +
				"" + "table_"+"=" +	 "\"A951\" AND "
				+ "salType" + " = ?"
				+ " and company="+company
				+")order by  priority) group by article HAVING MIN(priority)  order by " +
				"priority,article) "
				+ " UNION" +
				" select * from (" +
				"select * from  (SELECT  *,1 as priority FROM "
				+ TABLE_Products+ " WHERE " + " "
				+"table_"+"="
				+"\"A952\" AND " + "customer_id" + " = ?"
				+" and company="+company+"" +
				"  UNION SELECT  *,2 as priority FROM "
				+ TABLE_Products+ " WHERE " + ""
				+ "table_"+"="  + "\"A953\" AND "
				+ "custGroup" + " = ?" +
				" and company="+company+
				" UNION SELECT  *,3 as priority FROM " + TABLE_Products
				+ " WHERE " + ""+"table_"+"=" +
				 "\"A954\" AND " + "saleDst" + " = ?"
				+" and company="+company+
				"  UNION SELECT  *,5 as priority FROM " + TABLE_Products
				+ " WHERE "+
				" "+"table_"+"=" + "\"A956\""+
				" and company="+company +
				 " ) order by  priority) group by " +
				"article HAVING MIN(priority)  order by priority,article) AS products"
				+ " LEFT JOIN NormalFoc ON products.article=NormalFoc.article and" +
				" NormalFoc.company=" + company + " AND " +
				"( " + "NormalFoc.customer_id" + " = ?"
				+ " OR " + "NormalFoc.customer_group" + " = ? "
				+" OR NormalFoc.customer_pricelist"+"=\"03\" "
				+" )";

		cursor.close();
		// Eight arguments: customer and sale type twice for the liquidation part, then customer,
		// group and region for the regular part, then customer and group for the NormalFoc join.
		cursor = database.rawQuery(selectAll, bindArgs(
				customerId, salType, salType, customerId, customerGroupId, region,
				customerId, customerGroupId));
		Products temp;

		if (cursor.moveToFirst()) {
			do {

				temp = new Products();
				temp.setArticle(cursor.getString(0));
				temp.setArticleDiscription(cursor.getString(1));
				temp.setUOM(cursor.getString(2));
				temp.setTable(cursor.getString(3));
				temp.setSalType(cursor.getString(4));
				temp.setCustomer_id(cursor.getString(5));
				temp.setCustGroup(cursor.getString(6));
				temp.setSaleDst(cursor.getString(7));
				temp.setValFromDt(cursor.getString(8));
				temp.setValToDt(cursor.getString(9));
				temp.setSellPrice(cursor.getString(10));
				temp.setCurrency(cursor.getString(11));
				temp.setMc(cursor.getString(12));
				temp.setDevision(cursor.getString(13));
				temp.setBatch(cursor.getString(14));
				temp.setMc_min_qty(cursor.getString(15));
				temp.setMc_foc_qty(cursor.getString(16));
				temp.setMc_uom(cursor.getString(17));
				temp.setMc_foc_uom(cursor.getString(18));
				temp.setMc_foc_item(cursor.getString(19));
				temp.setBatch_qty(cursor.getString(20));
				temp.setMc_selection(cursor.getString(21));
				temp.setCountry(cursor.getString(22));
				temp.setParent_article(cursor.getString(23));
				temp.setBarcode(cursor.getString(24));

				// externalMC is read as an int; a NULL or non-numeric value comes back as 0.
				temp.setExternalMC(cursor.getInt(25));

				temp.setCategory(cursor.getString(28));
				temp.setSubcategory(cursor.getString(29));
				temp.setNormalfoc_article(cursor.getString(32));

				// Rows from A950 or A951 go to the liquidation list; every other row goes to
				// products_. Both static lists are appended to and are not cleared here.
				if (temp.getTable().equals("A950") || temp.getTable().equals("A951")) {
					ProductsActivity.liquidation.add(temp);
				} else {
					// articles found in commonArticle are put at the front
					if (!ProductsActivity.commonArticle.contains(temp.getArticle()))
					{
						ProductsActivity.products_.add(temp);
					}
					else {
						// Common articles are inserted at index 0, so they end up before the
						// others in reverse order of arrival. For example, rows P, Q and R, with Q
						// and R common, give [R, Q, P] when products_ starts empty.
						ProductsActivity.products_.add(0,temp);

					}

				}

			} while (cursor.moveToNext());

		}

		cursor.close();
		database.close();
	}

}
