/*
 * Static helpers over one shared Gson instance for turning objects into JSON and back, plus
 * org.json and JsonReader helpers that pull single values out of raw JSON text. The shared
 * instance is created in the static initializer. objToJsonFormateOfDate builds its own Gson on
 * each call, so its date format never reaches the shared instance. Parse errors from Gson,
 * org.json and JsonReader are thrown to the caller, except in isGoodJson, which turns them into
 * false.
 */
package com.minebex.jiu_minebex.https;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {
	/**
	 * Assigned only in the static block and never reassigned, so the null checks in the helpers
	 * below always pass.
	 */
	private static Gson gson = null;
	static {
		if (gson == null) {
			gson = new Gson();
		}
	}
	
//	json验证
	public static boolean isGoodJson(String json) {
	  try {
	    // Any JsonParseException, including its JsonSyntaxException subclass, gives false; other
	    // exception types are not caught here.
	    new JsonParser().parse(json);
	    return true;
	  } catch(JsonParseException e) {
	    System.out.println("bad json: " + json);
	    return false;
	  }
	}
	
	/**
	 * Returns the shared instance, the same object on every call.
	 */
	public static Gson newInstance() {
		return gson;
	}

	private GsonUtil() {
	}

	public static String objToJson(Object obj) {
		String gsonString = "";
		if (gson != null) {
			gsonString = gson.toJson(obj);
		}
		return gsonString;
	}
	/**
	 * 将对象 的date 类型按照一定的formate 的转为字符串
	 */
	public static String objToJsonFormateOfDate(Object obj, final String formate) {
		// Registered as a hierarchy adapter, so it handles Date and its subclasses. Each call
		// creates a new SimpleDateFormat, so no formatter is shared between threads; the pattern
		// yyyy-MM-dd gives the year, month and day joined by dashes.
		Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Date.class,
				new JsonSerializer<Date>() {
					@Override
					public JsonElement serialize(Date time, Type arg1,
							JsonSerializationContext arg2) {
						SimpleDateFormat format = new SimpleDateFormat(formate);
						return new JsonPrimitive(format.format(time));
					}

				}).setDateFormat(formate).create();
		String gsonString = "";
		if (gson != null) {
			gsonString = gson.toJson(obj);
		}
		return gsonString;
	}

	public static Map<?, ?> jsonToMap(String gsonString) {
		Map<?, ?> map = null;
		if (gson != null) {
			// With wildcard key and value types, Gson falls back to its default types, so JSON
			// numbers come back as Double: 3 in the JSON is read back as 3.0.
			Type type = new TypeToken<Map<?, ?>>() {
			}.getType();
			map = gson.fromJson(gsonString, type);
		}
		return map;
	}

	public static <T> T jsonToBean(String gsonString, Class<T> cls) throws JsonSyntaxException {
		T t = null;
		if (gson != null) {
			t = gson.fromJson(gsonString, cls);
		}
		return t;
	}

	public static <T> List<T> jsonToList(String gsonString, Class<T> cls) {
		List<T> list = null;
		if (gson != null) {
			@SuppressWarnings("unchecked")
			T[] array = gson.fromJson(gsonString, (Class<T[]>) Array.newInstance(cls, 0).getClass());
			// Gson returns a null array for null input or the JSON literal null, and then list
			// stays null; otherwise the elements are copied into an ArrayList that can be resized.
			if (array != null) {
				list = new ArrayList<T>(Arrays.asList(array));
			}
		}
		return list;
	}

	/**
	 * 根据json 的key 获取value
	 * @throws JSONException
	 */
	public static String getJsonValueByName(String json,String valueName) throws JSONException {

		// Throws JSONException if json is not an object or has no valueName key.
		JSONObject resultObject = new JSONObject(json);
		return resultObject.getString(valueName);

	}

	/**
	 * 根据数组json 的key 获取 在这个key 下面的value
	 * @throws IOException
	 */
	public static ArrayList getJsonArrayValuesByName(String json, String valueName) throws IOException {

		ArrayList<String> arrayList = new ArrayList<>();
		String InputJson = json;
		JsonReader reader = new JsonReader(new StringReader(InputJson));
		// Expects a top-level array of objects; beginArray and beginObject throw
		// IllegalStateException on any other structure.
		reader.beginArray();
		while (reader.hasNext()) {
			reader.beginObject();
			while (reader.hasNext()) {
				String tagName = reader.nextName();
				tagName = tagName.trim();
				// Both names are trimmed before they are compared. nextString accepts string and
				// number values but throws on a nested object, an array or null. For
				// [{"a":"x"},{"b":1},{"a":2}] and valueName a, the result is x and 2, both as
				// strings.
				if (tagName.equals(valueName.trim())) {
					String title = reader.nextString();
					arrayList.add(title);
				} else {
					// 跳过其他 key 的值
					reader.skipValue();
				}
			}
			reader.endObject();
		}
		reader.endArray();
		return arrayList;
	}

}
