/*
 * Loads per-car-model sound-effect presets from the app's assets and stores them in the SQLite
 * table car_soundeffect, keyed by model name. The parameter assets form a three-level tree of
 * index, brand and model file. The listing methods walk that tree, and loadCarEffectParamsFromFile
 * parses one file into CarEffxParams wrapped in a CarBrand and CarBrandModle.
 * addCarEffexToDatabase writes such a model, and loadCarEffectParamsFromDatabase reads it back by
 * name. Both go through one column-to-field mapping, built in getContentValues and mirrored by the
 * cursor reads. Other helpers read the brand grouping text, a hot-index JSON and brand logos from
 * the same assets.
 */
package cn.zenrevik.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.CarBrandGroup;
import cn.zenrevik.mod.audioeffect.CarBrandModle;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarSoundEffectUtil {

	/**
	 * Asset root of the tree: index directories, then brand directories, then one parameter file
	 * per model. Every listing and file-path method here appends to it with File.separator.
	 */
	public static final String CAR_SOUND_EFFECT_PATH = "car_effect/car_effect_param";
	/**
	 * JSON asset that getHotIndex returns verbatim as a string.
	 */
	private static final String HOT_BRAND_INDEX = "car_effect/carbrand_hot.json";
	private static final String TAG = "carefffect";
	/**
	 * Text asset parsed line by line by readDataFromAssert, each line in the form
	 * group|brand;brand;...
	 */
	private static final String CONFIG_CAR_BRAND = "car_effect/car_brand.txt";
	
	/**
	 * Synchronized on the class, so two writes through this method cannot interleave. With
	 * isFromFile the existing row is updated in place, or inserted when none exists. Otherwise the
	 * old row is deleted and a fresh one is inserted. When deleteModle refuses because the stored
	 * row already has this model's id, no insert runs and true is still returned, since result
	 * keeps its initial value.
	 */
	public static synchronized boolean addCarEffexToDatabase(CarBrandModle mode, boolean isFromFile){
		if (mode == null || mode.getModleName() == null ||mode.getEffxParams()==null) {
			LogMgr.debug(TAG, "carbrandmodle is null");
			return false;
		}
		
		boolean result = true;
		DataBaseManager dbManager = DataBaseManager.getInstance();
		if (dbManager == null) {
			LogMgr.e(TAG, "add error dbmanager is null");
			return false;
		}
		SQLiteDatabase db = dbManager.getDatabase();
		if(db==null || !db.isOpen()){
			LogMgr.debug(TAG, "add error db is null or is not open");
			return false;
		}
		
		if(isFromFile){
			result = CarSoundEffectUtil.updateModle(db,mode);
		}else{
			if(CarSoundEffectUtil.deleteModle(db,mode)){
				result = CarSoundEffectUtil.insertModle(db,mode);
			}
		}
		
		return result;
	}
	
	/**
	 * Maps values by line position: 0-9 are the ten EQ bands, 10 reverbDepth, 11 echoLevel, 12
	 * reverbType, 13 bassLevel, 14 trebleLevel, 15 leftGain and 16 rightGain; mixRatio is always
	 * 50. A missing key makes SparseArray.get return null, and that failure or any non-integer
	 * value turns the whole result into null. For example, 17 lines holding 0 to 16 give bands 0
	 * to 9, reverbDepth 10 and rightGain 16.
	 */
	private static CarEffxParams castToEffxParams(SparseArray<String> dataArray){
		CarEffxParams effxParams = null;
		if (dataArray != null) {
			effxParams = new CarEffxParams();
			int bands;
			try {
				for (bands = 0; bands < dataArray.size() && bands < 10; bands++) {
					effxParams.bands[bands] = Integer.parseInt(dataArray.get(bands).toString().trim());
				}
				effxParams.reverbDepth = Integer.parseInt(dataArray.get(10).toString().trim());
				effxParams.echoLevel = Integer.parseInt(dataArray.get(11).toString().trim());
				effxParams.reverbType = Integer.parseInt(dataArray.get(12).toString().trim());
				effxParams.bassLevel = Integer.parseInt(dataArray.get(13).toString().trim());
				effxParams.trebleLevel = Integer.parseInt(dataArray.get(14).toString().trim());
				effxParams.leftGain = Integer.parseInt(dataArray.get(15).toString().trim());
				effxParams.rightGain = Integer.parseInt(dataArray.get(16).toString().trim());
				effxParams.mixRatio = 50;
			} catch (Exception e) {
				effxParams = null;
			}
		}
		return effxParams;
	}

	/**
	 * Returns false without deleting when the stored row for this model name carries the same id
	 * as mode and that id is not -1. Otherwise it deletes every row with this model name and
	 * returns true even when none matched. Only a thrown exception gives false.
	 */
	private static boolean deleteModle(SQLiteDatabase localSQLiteDatabase, CarBrandModle mode){
		{
			CarBrand brand = loadCarEffectParamsFromDatabase(mode.getModleName());
			if (brand!=null) {
				CarBrandModle temp = brand.getModel();
				if (mode.getId()!=-1 && mode.getId() == temp.getId()) {
					return false;
				}
			}
		}
		
		boolean res = true;
		String[] paramsDelete = {mode.getModleName()};
		try{
		
			// The transaction is always ended in finally, and the delete is committed only if
			// setTransactionSuccessful was reached.
			localSQLiteDatabase.beginTransaction();
			
			int deleteNums = localSQLiteDatabase.delete("car_soundeffect", "modle = ?", paramsDelete);
			LogMgr.debug(TAG, "delete effect: "+deleteNums);
			
			localSQLiteDatabase.setTransactionSuccessful();
			
		}catch(SQLException e){
			
			res = false;
			e.printStackTrace();
			LogMgr.e(TAG, "delete effectparam error");
			
		}catch (Exception e) {
			
			res = false;
			e.printStackTrace();
			LogMgr.e(TAG, "unable to open database");
		
		} finally {
			
			localSQLiteDatabase.endTransaction();
		
		}
		
		return res;
	}
	
	/**
	 * The bitmap is decoded from assets on the calling thread before Glide receives it, so a
	 * missing logo hands null to load.
	 */
	public static void disPlayImage(ImageView iv, Context context, String FileNmae){

			Glide 
			.with(context)
			.load(CarSoundEffectUtil.getImageFromAssetsFile(context, FileNmae))
			.into(iv);
	}
	
	/**
	 * 获取车型品牌索引下的所有车型
	 * @param context
	 * @param index
	 * @return
	 */
	public static String[] getBrandByIndex(Context context, String index){
		String[] data = null;
		// Returns null when listing throws IOException.
		try {
			data = context.getResources().getAssets().list(CAR_SOUND_EFFECT_PATH+File.separator+index);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 获取车型品牌索引
	 * @param context
	 * @return
	 */
	public static String[] getBrandIndexs(Context context){
		String[] data = null;
		try {
			data = context.getResources().getAssets().list(CAR_SOUND_EFFECT_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 获取汽车品牌下的车型文件
	 * 
	 * @param context
	 * @param brand
	 * @return
	 */
	public static String[] getBrandModelFilesByBrand(Context context,
			String Index, String brand) {
		String[] modleList = null;
		try {
			modleList = context.getResources().getAssets()
					.list(CAR_SOUND_EFFECT_PATH+ File.separator +Index+File.separator+ brand);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return modleList;
	}
	
	/**
	 * 获取所有的车型CODE
	 * @param carfilelist
	 * @return
	 */
	public static List getBrandModlesByBrandFile(String[] carfilelist) {
		// Null or empty input gives null, not an empty list.
		if ((carfilelist == null) || (carfilelist.length == 0)) {
			return null;
		}

		List list = new ArrayList<>();
		try {
			for (String car : carfilelist) {
				// Joins the first two dot-separated parts and drops anything after a second dot,
				// so "abc.def.ini" becomes "abcdef". A name with no dot throws on array[1]; the
				// loop stops there and the entries collected so far are returned.
				String[] array = car.split("\\.");
				list.add((array[0] + array[1]));
			}
		} catch (Exception exception) {
			LogMgr.e("carEffect",
					"get carEffectFile exception: " + exception.getMessage());
		}

		return list;
	}
	
	public static String getCarBrandJSon(Context context) {

		JSONArray jsonArray = null;
		// Shadows the class constant with the same value.
		String CAR_SOUND_EFFECT_PATH = "car_effect/car_effect_param";
		try {
			// Builds [{index, brands:[{brand_name, brand_ename, brand_modles:[{modle_name}]}]}] by
			// listing each directory level in turn. brand_ename is the brand directory name
			// followed by "####".
			String[] indexList = context.getResources().getAssets()
					.list(CAR_SOUND_EFFECT_PATH);
			jsonArray = new JSONArray();
			for (int index = 0; index < indexList.length; ++index) {
				File Indexfile = new File(indexList[index]);
				JSONObject jsonIndexObject = new JSONObject();
				jsonIndexObject.put("index", Indexfile.getName());
				String[] indexbrandList = context
						.getResources()
						.getAssets()
						.list(CAR_SOUND_EFFECT_PATH + File.separator
								+ indexList[index]);
				JSONArray brands = new JSONArray();
				for (int len = 0; len < indexbrandList.length; ++len) {
					JSONObject jsonBrandObject = new JSONObject();
					File brandfile = new File(indexbrandList[len]);
					jsonBrandObject.put("brand_name", brandfile.getName());
					jsonBrandObject.put("brand_ename",(brandfile.getName() + "####"));
					String[] brands_modle = context
							.getResources()
							.getAssets()
							.list(CAR_SOUND_EFFECT_PATH + File.separator
									+ indexList[index] + File.separator
									+ indexbrandList[len]);
					JSONArray modles = new JSONArray();
					for (int i = 0; i < brands_modle.length; ++i) {
						JSONObject modle = new JSONObject();
						File file = new File(brands_modle[i]);
						modle.put("modle_name", file.getName());
						modles.put(modle);
					}
					jsonBrandObject.put("brand_modles", modles);
					brands.put(jsonBrandObject);
				}
				jsonIndexObject.put("brands", brands);
				jsonArray.put(jsonIndexObject);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray.toString();
	}
	
	/**
	 * 获取含有A B C D 。。。的Index;值是字符串Hot，A B C
	 * @param context
	 * @return
	 */
	public static String getHotIndex(Context context) {
			String json = "";
		    try {
		        InputStream is = context.getResources().getAssets().open(HOT_BRAND_INDEX);
		        try {
		        // available() is taken as the full asset length, and a single read fills the
		        // buffer, which is decoded as UTF-8. Any failure returns the empty string.
		        int size = is.available();
		        byte[] buffer = new byte[size];
		        is.read(buffer);
		        json = new String(buffer, "UTF-8");
		        } finally {
		            is.close();
		        }
		    } catch (Exception ex) {
		        ex.printStackTrace();
		        return json;
		    }
		    return json;
	}
	
	/**
	 * 获取品牌icon
	 * 
	 * @param MarkName
	 * @return
	 */
	public static Bitmap getImageFromAssetsFile(Context contexts, String MarkName) {

		// Logos live at car_effect/car_brand_logo/<MarkName>.png. Null is returned if the asset
		// cannot be opened or decoded.
		String im_path = "car_effect/car_brand_logo"+File.separator+MarkName+".png";
		
		AssetManager am = contexts.getResources().getAssets();
		Bitmap image = null;
		try {
			InputStream is = am.open(im_path);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;

	}
	
	/**
	 * Writes one row inside its own transaction. SQLiteDatabase.insert returns the new row id, or
	 * -1 on error, so only an id of 1 or more counts as success.
	 */
	private static boolean insertModle(SQLiteDatabase localSQLiteDatabase, CarBrandModle mode){
		boolean result = false;
		
		ContentValues contentValues = getContentValues(mode);
		
		try{

			localSQLiteDatabase.beginTransaction();
			
			long insertId = localSQLiteDatabase.insert("car_soundeffect", null, contentValues);
			LogMgr.debug(TAG, "add effect: "+insertId);
			localSQLiteDatabase.setTransactionSuccessful();

			if (insertId >= 1) {
				result = true;
			}
			
		}catch(SQLException e){
			
			result = false;
			e.printStackTrace();
			LogMgr.e(TAG, "delete effectparam error");
		
		}catch (Exception e) {
			
			result = false;
			e.printStackTrace();
			LogMgr.e(TAG, "unable to open database");
			
		} finally {
			
			localSQLiteDatabase.endTransaction();
		
		}
		
		return result;
	}

	/**
	 * Reads only the first row whose modle column equals the name, then rebuilds the CarBrand,
	 * CarBrandModle and CarEffxParams from it. Returns null for an empty name, a missing or closed
	 * database, no matching row, or any error.
	 */
	public static CarBrand loadCarEffectParamsFromDatabase(String modle) {
		CarBrand brand = null;

		if (TextUtils.isEmpty(modle)) {
			LogMgr.debug(TAG, "modle name is null");
			return null;
		}

		DataBaseManager dbManager = DataBaseManager.getInstance();
		if (dbManager == null) {
			LogMgr.e(TAG, "dbmanager is null");
			return null;
		}

		SQLiteDatabase db = dbManager.getDatabase();

		if (db == null || !db.isOpen()) {
			LogMgr.debug(TAG, "db is null or is not open");
			return null;
		}

		CarBrandModle model = null;
		CarEffxParams effxParams = null;
		brand = new CarBrand();
		model = new CarBrandModle();
		effxParams = new CarEffxParams();

		// acquire is paired with release in finally, which runs on every path from here on,
		// including the early return when no row matches.
		dbManager.acquire("carsound_effect");

		Cursor cursor = null;
		String[] params = { modle };
		try {

			cursor = db.query("car_soundeffect", null, "modle = ?", params,
					null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				effxParams.bands = new int[]{
					cursor.getInt(cursor.getColumnIndex("eq0")),
					cursor.getInt(cursor.getColumnIndex("eq1")),
					cursor.getInt(cursor.getColumnIndex("eq2")),
					cursor.getInt(cursor.getColumnIndex("eq3")),
					cursor.getInt(cursor.getColumnIndex("eq4")),
					cursor.getInt(cursor.getColumnIndex("eq5")),
					cursor.getInt(cursor.getColumnIndex("eq6")),
					cursor.getInt(cursor.getColumnIndex("eq7")),
					cursor.getInt(cursor.getColumnIndex("eq8")),
					cursor.getInt(cursor.getColumnIndex("eq9"))
				};

				// Column names differ from field names, and this mapping must mirror
				// getContentValues: for example, speakercount holds reverbType and rearvolume
				// holds mixRatio.
				effxParams.reverbType = cursor.getInt(cursor.getColumnIndex("speakercount"));
				effxParams.reverbDepth = cursor.getInt(cursor.getColumnIndex("lfreqspkcompmode"));
				effxParams.echoLevel = cursor.getInt(cursor.getColumnIndex("hfreqspkcompmode"));
				effxParams.bassLevel = cursor.getInt(cursor.getColumnIndex("bassgain"));
				effxParams.trebleLevel = cursor.getInt(cursor.getColumnIndex("clarity"));
				effxParams.leftGain = cursor.getInt(cursor.getColumnIndex("surround"));
				effxParams.rightGain = cursor.getInt(cursor.getColumnIndex("imgenhance"));
				effxParams.mixRatio = cursor.getInt(cursor.getColumnIndex("rearvolume"));

				// brandindex becomes the brand name, and brandname serves as both key and icon,
				// matching how loadCarEffectParamsFromFile fills CarBrand.
				brand.setBrandName(cursor.getString(cursor.getColumnIndex("brandindex")));
				brand.setBrandKey(cursor.getString(cursor.getColumnIndex("brandname")));
				brand.setBrandIcon(cursor.getString(cursor.getColumnIndex("brandname")));

				model.setModleName(modle);
				model.setBrandName(cursor.getString(cursor.getColumnIndex("brandname")));
				model.setId(cursor.getInt(cursor.getColumnIndex("id")));
				model.setBrandIndex(cursor.getString(cursor.getColumnIndex("brandindex")));
				model.setFileName(cursor.getString(cursor.getColumnIndex("filename")));

			} else {
				LogMgr.debug(TAG, "no effect param on database");
				return null;
			}

		} catch (Exception e) {
			LogMgr.e(TAG, "get effect param error: " + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DataBaseManager.getInstance().release();
		}

		model.setEffxParams(effxParams);
		brand.setModel(model);

		return brand;
	}
	
	/**
	 * Reads CAR_SOUND_EFFECT_PATH/brandIndex/brand/modelParamFile. The result is a CarBrand whose
	 * model records the index, brand, model name, file name and parsed parameters. brandModel is
	 * not checked for emptiness.
	 */
	public static CarBrand loadCarEffectParamsFromFile(Context context, String brandIndex, String brand, String brandModel, String modelParamFile){

		CarBrand carbrand = null;
		CarEffxParams params = null;
		if( TextUtils.isEmpty(modelParamFile)
				|| TextUtils.isEmpty(brandIndex) || TextUtils.isEmpty(brand)){
			return null;
		}
		
		SparseArray<String> data = new SparseArray<String>();
		String filePathString = CarSoundEffectUtil.CAR_SOUND_EFFECT_PATH+File.separator+brandIndex+File.separator+brand+File.separator+modelParamFile;
		try {
			InputStream is = context.getResources().getAssets().open(filePathString);
			InputStreamReader bis = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(bis);
			try {

			String data_buf = "";
			int index = 0;
			// Each line must be key=value. Only the text between the first and any second '=' is
			// kept, stored under the line's position, so a first line "gain=7" puts "7" at key 0.
			// Reading stops at the first blank line.
			while ((data_buf = br.readLine()) != null) {
				if (((data_buf == null) || (data_buf.equals("")))) {
					break;
				}
				try{
					data.put(index, data_buf.split("=")[1]);
				}catch (Exception e) {
					LogMgr.e(TAG, "read file error"+modelParamFile);
					return carbrand;
				}
				index++;
			}
			} finally {
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return carbrand;
		}

		
		// Fewer than 17 stored values, or any non-integer value, makes this null, and then null is
		// returned.
		params = CarSoundEffectUtil.castToEffxParams(data);

		if (params != null) {
			carbrand = new CarBrand();
			carbrand.setBrandKey(brand);
			carbrand.setBrandName(brandIndex);
			carbrand.setBrandIcon(brand);
			
			CarBrandModle model = new CarBrandModle();
			model.setBrandIndex(brandIndex);
			model.setBrandName(brand);
			model.setModleName(brandModel);
			model.setFileName(modelParamFile);
			model.setEffxParams(params);
			carbrand.setModel(model);
		}

		return carbrand;
	}
	
	/**
	 * Each line yields one CarBrandGroup, including empty or malformed lines, whose groups keep no
	 * name or brands. A line "G|a;b" gives group G with brands a and b. Each brand has brand name
	 * G, and its own name as key and icon.
	 */
	public static List readDataFromAssert(Context context) {
		
		List<CarBrandGroup> groups = new ArrayList<CarBrandGroup>();
		List<CarBrand> brands = null;
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader bf = null;
		
		try {

			is = context.getResources().getAssets()
					.open(CarSoundEffectUtil.CONFIG_CAR_BRAND);
			isr = new InputStreamReader(is);
			bf = new BufferedReader(isr);
			
			String s = null;
			while ((s = bf.readLine()) != null) {
				CarBrandGroup group = new CarBrandGroup();
				if(!TextUtils.isEmpty(s)){
					String[] names = s.split("\\|");
					if(names.length==2){
						group.setGroupName(names[0]);
						String [] brand = names[1].split(";");
						brands = new ArrayList<CarBrand>();
						for(String name : brand){
							CarBrand mCarBrand = new CarBrand();
							mCarBrand.setBrandName(names[0]);
							mCarBrand.setBrandIcon(name);
							mCarBrand.setBrandKey(name);
							brands.add(mCarBrand);
						}
						group.setBrands(brands);
					}
				}
				groups.add(group);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bf.close();
			isr.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return groups;
	}
	
	/**
	 * Returns null when the model has no parameters. bands must hold at least ten entries. The
	 * column names follow the same mapping that loadCarEffectParamsFromDatabase reads back.
	 */
	private static ContentValues getContentValues(CarBrandModle mode){

		ContentValues contentValues = new ContentValues();
		CarEffxParams params = mode.getEffxParams();
		if (params == null) {
			return null;
		}
		
		// 头部表示
		contentValues.put("brandname",
				StringUtils.getNotNullString(mode.getBrandName()));
		contentValues.put("brandindex",
				StringUtils.getNotNullString(mode.getBrandIndex()));
		contentValues.put("modle",
				StringUtils.getNotNullString(mode.getModleName()));
		contentValues.put("filename",
				StringUtils.getNotNullString(mode.getFileName()));

		// eq 存放int数值
		contentValues.put("eq0",
				params.bands[0]);
		contentValues.put("eq1",
				params.bands[1]);
		contentValues.put("eq2",
				params.bands[2]);
		contentValues.put("eq3",
				params.bands[3]);
		contentValues.put("eq4",
				params.bands[4]);
		contentValues.put("eq5",
				params.bands[5]);
		contentValues.put("eq6",
				params.bands[6]);
		contentValues.put("eq7",
				params.bands[7]);
		contentValues.put("eq8",
				params.bands[8]);
		contentValues.put("eq9",
				params.bands[9]);

		contentValues.put("speakercount",
				params.reverbType);
		contentValues.put("lfreqspkcompmode",
				params.reverbDepth);
		contentValues.put("hfreqspkcompmode",
				params.echoLevel);
		contentValues.put("bassgain",
				params.bassLevel);
		contentValues.put("clarity",
				params.trebleLevel);
		contentValues.put("surround",
				params.leftGain);
		contentValues.put("imgenhance",
				params.rightGain);
		contentValues.put("rearvolume",
				params.mixRatio);
		
		return contentValues;
	}
	
	/**
	 * The existence check runs through loadCarEffectParamsFromDatabase before this transaction
	 * begins. The update targets every row with this model name and returns true even if none
	 * changed; only an exception gives false.
	 */
	private static boolean updateModle(SQLiteDatabase localSQLiteDatabase, CarBrandModle mode){
		
		{
			// When no row exists yet, the model is inserted instead and the insert's result is
			// returned.
			CarBrand brand = loadCarEffectParamsFromDatabase(mode.getModleName());
			if (brand != null) {
			}else{
				return CarSoundEffectUtil.insertModle(localSQLiteDatabase,mode);
			}
		}
		
		boolean result = true;
		ContentValues contentValues = getContentValues(mode);
		String[] params = {mode.getModleName()};
		try{
		
			localSQLiteDatabase.beginTransaction();
			
			int updateNums = localSQLiteDatabase.update("car_soundeffect",
					contentValues, "modle = ?", params);
			LogMgr.debug(TAG, "update effect: "+updateNums);
			
			localSQLiteDatabase.setTransactionSuccessful();
			
		}catch(SQLException e){
			
			result = false;
			e.printStackTrace();
			LogMgr.e(TAG, "update effectparam error");
			
		}catch (Exception e) {
			
			result = false;
			e.printStackTrace();
			LogMgr.e(TAG, "update to open database");
			
		} finally {
			
			localSQLiteDatabase.endTransaction();
		
		}
		
		return result;
	}

}
