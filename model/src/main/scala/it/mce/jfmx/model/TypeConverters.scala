/*
 * Converts loosely typed values, such as strings, boxed Java numbers or Scala numerics, into a
 * requested type through partial functions. byClass and Any2Type pick an Any2 converter from a
 * runtime class, treating a primitive and its boxed class alike. Any other class falls back to an
 * instance check. The map helpers wrap Java maps and keep only string-keyed entries.
 */
package it.mce.jfmx.model

import java.util.{Date, Map => JavaMap}
import scala.collection.{Map => ScalaMap}
import scala.reflect.ClassTag
import scala.math.ScalaNumericAnyConversions
import scala.collection.JavaConverters.mapAsScalaMapConverter

object TypeConverters {

  // Picks the converter for the requested type; other types are only passed through when already instances of it
  def byClass[T](cls: ClassTag[T]): PartialFunction[Any, T] = {
    val jBoolean = classOf[java.lang.Boolean]
    val jByte    = classOf[java.lang.Byte]
    val jShort   = classOf[java.lang.Short]
    val jInt     = classOf[java.lang.Integer]
    val jLong    = classOf[java.lang.Long]
    val jFloat   = classOf[java.lang.Float]
    val jDouble  = classOf[java.lang.Double]
    val jDate    = classOf[Date]
    val jString  = classOf[java.lang.String]
    ((cls match {
       case ClassTag.Boolean      => Any2Boolean
       // Backticks make the pattern compare against the local class value; without them it would
       // bind a new name and match every tag.
       case ClassTag(`jBoolean`)  => Any2Boolean
       case ClassTag.Byte         => Any2Byte
       case ClassTag(`jByte`)     => Any2Byte
       case ClassTag.Short        => Any2Short
       case ClassTag(`jShort`)    => Any2Short
       case ClassTag.Int          => Any2Int
       case ClassTag(`jInt`)      => Any2Int
       case ClassTag.Long         => Any2Long
       case ClassTag(`jLong`)     => Any2Long
       case ClassTag.Float        => Any2Float
       case ClassTag(`jFloat`)    => Any2Float
       case ClassTag.Double       => Any2Double
       case ClassTag(`jDouble`)   => Any2Double
       case ClassTag(`jDate`)     => Any2Date
       case ClassTag(`jString`)   => Any2String
       // Other classes pass values through unchanged; null is never an instance, so it is outside
       // the domain.
       case _ => { case x if cls.runtimeClass.isInstance(x) => x }
     }): PartialFunction[Any, Any]).andThen(_.asInstanceOf[T])
  }

  def Any2Type[T](implicit m: Manifest[T]): PartialFunction[Any, T] = byClass(ClassTag(m.runtimeClass))

  /**
   * toBoolean accepts true or false in any case and throws on other text, because every String is
   * inside the domain.
   */
  def Any2Boolean: PartialFunction[Any, Boolean] = {
    case x: Boolean => x
    case x: String  => x.toBoolean
  }

  /**
   * Number narrowing truncates, so Integer 300 gives 44. A non-numeric String throws
   * NumberFormatException instead of being undefined.
   */
  def Any2Byte: PartialFunction[Any, Byte] = {
    case x: Number  => x.byteValue
    case x: String  => x.toByte
    case x: ScalaNumericAnyConversions => x.toByte
  }

  def Any2Short: PartialFunction[Any, Short] = {
    case x: Number  => x.shortValue
    case x: String  => x.toShort
    case x: ScalaNumericAnyConversions => x.toShort
  }

  def Any2Int: PartialFunction[Any, Int] = {
    case x: Number  => x.intValue
    case x: String  => x.toInt
    case x: ScalaNumericAnyConversions => x.toInt
  }

  def Any2Long: PartialFunction[Any, Long] = {
    case x: Number  => x.longValue
    case x: String  => x.toLong
    case x: ScalaNumericAnyConversions => x.toLong
  }

  def Any2Float: PartialFunction[Any, Float] = {
    case x: Number  => x.floatValue
    case x: String  => x.toFloat
    case x: ScalaNumericAnyConversions => x.toFloat
  }

  def Any2Double: PartialFunction[Any, Double] = {
    case x: Number  => x.doubleValue
    case x: String  => x.toDouble
    case x: ScalaNumericAnyConversions => x.toDouble
  }

  def Any2String: PartialFunction[Any, String] = {
    case x: String => x
    // Applying this to null throws MatchError.
    case x if x != null => x.toString
  }

  def Any2Date: PartialFunction[Any, Date] = {
    case x: Date => x
    // Numbers and numeric strings are read as milliseconds since the epoch, so 0L gives the epoch
    // itself.
    case x if Any2Long.isDefinedAt(x) => new Date(Any2Long(x))
  }

  def Any2Map: PartialFunction[Any, ScalaMap[_, _]] = {
    // Only immutable Scala maps match here. Java maps come back as a wrapper, not a copy.
    case x: collection.immutable.Map[_, _] => x
    case x: java.util.Map[_, _] => x.asScala
  }

  def defineMap(m: ScalaMap[_, _]): ScalaMap[String, Any] =
  // Entries with non-String keys or null values are dropped, because null fails the AnyRef
  // pattern.
  m.collect { case (key: String, value: AnyRef) => key -> value }

  def definaMap(m: JavaMap[_, _]): ScalaMap[String, Any] = defineMap(m.asScala)
}
