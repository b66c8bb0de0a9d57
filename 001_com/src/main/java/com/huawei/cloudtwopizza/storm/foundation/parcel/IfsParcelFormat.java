package com.huawei.cloudtwopizza.storm.foundation.parcel;

import java.util.List;
import java.util.Map;

/**
 * Data conversion
 */
public interface IfsParcelFormat {
  /**
   * Convert an object to Map.
   *
   * @param obj Object to be converted.
   * @return a converted Map.
   */
  Map<String, Object> map(Object obj);

  /**
   * Convert String into an object.
   *
   * @param rcText String to be converted.
   * @param cls class
   * @param <T> class
   * @return an object
   */
  <T> T object(String rcText, Class<T> cls);

  /**
   * Convert String into a list of objects.
   *
   * @param rcText String to be convert to List.
   * @param cls class
   * @param <T> class
   * @return a list
   */
  <T> List<T> objects(String rcText, Class<T> cls);

  /**
   * Safely gets an object.
   *
   * @param object an object to be converted
   * @param cls class
   * @param <T> class
   * @return object
   */
  <T> T opt(Object object, Class<T> cls);

  /**
   * This interface instance gets an object safely.
   *
   * @param objectsRaw objectsRaw
   * @param cls cls
   * @param <T> T
   * @return Object converted safely.
   */
  <T> List<T> opts(Object objectsRaw, Class<T> cls);

  /**
   * Returns the string representation.
   *
   * @param object object to be converted
   * @return String.
   */
  String string(Object object);
}
