/*
 * Base for classes that list the fields of a map-based object: a subclass declares vals built with
 * the Value factories, and each value carries a default and a validator that turns arbitrary input
 * into its type or fails. Names are not stored on the values; on first use, reflection scans the
 * subclass's getters and maps each Value instance to its getter name, and name, toString and
 * fields all read that cached map. Collection values also expose element conversion through
 * CollectionVal.
 */
package it.mce.jfmx.model

import java.util.Date

import scala.collection.{ mutable, Map }
import scala.collection.immutable.ListMap
import scala.reflect.ClassTag
import scala.reflect.runtime.universe.{ runtimeMirror, MethodSymbol }

/**
 * This class is the base for every enumeration of the fields in a mapobject descendant
 */

import scala.collection.JavaConverters._

abstract class FieldEnum(parents: FieldEnum*) {
  import TypeConverters._

  /**
   * Null means the reflective scan has not run yet; values fills it on first access.
   */
  private var _values: Map[FieldEnum#Value, String] = null

  private def values: Map[FieldEnum#Value, String] = {
    if (_values == null)
      _values = extractValues
    _values
  }

  /** Returns an iterable view of all field defined (excluding the parent FieldEnum(s))*/
  def fields: Iterable[FieldEnum#Value] = values.keys

  /**
   * Collects every getter whose type conforms to FieldEnum#Value, reads its current instance and
   * pairs it with the getter name. The right fold inserts the last collected pair first, so the
   * ListMap holds them in the reverse of the order reflection lists them.
   */
  private def extractValues: ListMap[FieldEnum#Value, String] = {
    val mirror = runtimeMirror(classOf[FieldEnum].getClassLoader)
    val rm = mirror.reflect(this)
    (mirror.classSymbol(getClass).toType.members.collect {
      case m: MethodSymbol if m.isGetter && m.returnType <:< mirror.typeOf[FieldEnum#Value] =>
        (rm.reflectField(m).get.asInstanceOf[FieldEnum#Value], m.name.toString)
    } :\ ListMap[FieldEnum#Value, String]())((a, b) => b + a)
  }

  /**
   * Untyped field whose validator comes from Any2Type for Any.
   */
  def Value(defVal: Any = null) = ValueAny[Any](defVal)
  def ValueAny[T: Manifest](defVal: T = null) = new ValAny[T](defVal, Any2Type[T])
  def ValueAny[T: Manifest](defVal: T, validator: PartialFunction[Any, T]) = new ValAny[T](defVal, validator)
  def ValueBoolean(defVal: Boolean = false) = new ValBoolean(defVal)
  def ValueByte(defVal: Byte = 0) = new ValByte(defVal)
  def ValueShort(defVal: Short = 0) = new ValShort(defVal)
  def ValueInt(defVal: Int = 0) = new ValInt(defVal)
  def ValueLong(defVal: Long = 0l) = new ValLong(defVal)
  def ValueFloat(defVal: Float = 0) = new ValFloat(defVal)
  def ValueDouble(defVal: Double = 0) = new ValDouble(defVal)
  def ValueDate(defVal: Date) = new ValDate(defVal)
  def ValueString(defVal: String = "") = new ValString(defVal)
  /**
   * The Manifest's runtime class becomes the ClassTag used both to build the default array and to
   * check incoming arrays.
   */
  def ValueArray[T](size: Int)(implicit m: Manifest[T]) = new ValArray[T](ClassTag(m.runtimeClass), size)
  def ValueList[T](implicit m: Manifest[T]) = new ValList[T](ClassTag(m.runtimeClass))
  def ValueObject[T <: MapBasedObject: Manifest](defVal: T) = new ValObject[T](defVal)

  protected class ValAny[T](val defVal: T, validator: PartialFunction[Any, T])(implicit m: Manifest[T]) extends TypedValue[T](validator.lift)
  protected class ValBoolean(val defVal: Boolean) extends TypedValue[Boolean](Any2Boolean.lift)
  protected class ValByte(val defVal: Byte) extends TypedValue[Byte](Any2Byte.lift)
  protected class ValShort(val defVal: Short) extends TypedValue[Short](Any2Short.lift)
  protected class ValInt(val defVal: Int) extends TypedValue[Int](Any2Int.lift)
  protected class ValLong(val defVal: Long) extends TypedValue[Long](Any2Long.lift)
  protected class ValFloat(val defVal: Float) extends TypedValue[Float](Any2Float.lift)
  protected class ValDouble(val defVal: Double) extends TypedValue[Double](Any2Double.lift)
  protected class ValDate(val defVal: Date) extends TypedValue[Date](Any2Date.lift)
  protected class ValString(val defVal: String) extends TypedValue[String](Any2String.lift)
  /**
   * An array passes only if its component class yields an equal ClassTag, so an Array[Integer] is
   * not accepted where the tag is Int.
   */
  protected class ValArray[T](val elemTag: ClassTag[T], val size: Int)
    extends TypedValue[Array[T]]({
      case arr: Array[_] if ClassTag(arr.getClass.getComponentType) == elemTag => Some(arr.asInstanceOf[Array[T]])
      case _ => None
    }) with ArrayVal[T] {
    /**
     * A def rather than a val, so each call returns a new array of length size instead of a shared
     * one.
     */
    override def defVal = elemTag.newArray(size)
  }

  protected class ValList[T](val elemTag: ClassTag[T])
    extends TypedValue[mutable.Buffer[T]]({
      // Each element's class must be assignable to the element class; an empty buffer passes
      // trivially.
      case buffer: mutable.Buffer[_] if buffer.forall(e => elemTag.runtimeClass.isAssignableFrom(e.getClass)) =>
        Some(buffer.asInstanceOf[mutable.Buffer[T]])
      case _ => None
    }) with ListVal[T] {
    override def defVal = new mutable.ListBuffer[T]
  }

  /**
   * Accepts an instance of T as is; a Scala or Java map instead yields a new T built by its no-arg
   * constructor and filled through update.
   */
  protected class ValObject[T <: MapBasedObject](val defVal: T)(implicit m: Manifest[T]) extends TypedValue[T]({
    case value if m.runtimeClass.isInstance(value) =>
      Some(value.asInstanceOf[T])
    case map: collection.Map[_, _] =>
      Some(m.runtimeClass.newInstance.asInstanceOf[MapBasedObject].update(defineMap(map)).asInstanceOf[T])
    case map: java.util.Map[_, _] =>
      Some(m.runtimeClass.newInstance.asInstanceOf[MapBasedObject].update(defineMap(map.asScala)).asInstanceOf[T])
    case _ => None

  })

  trait Value {
    type V
    def defVal: V
    def validate(v: Any): V
    /** Return the name of the field*/
    def name: String = values.get(this) getOrElse {
      throw new RuntimeException("Undefined Value")
    }
    /** Returns true if it is an Array either a List*/
    def isCollection: Boolean = this match {
      case _: ArrayVal[_] | _: ListVal[_] ⇒ true
      case _                              ⇒ false
    }
    /**
     * Unlike name, falls back to a placeholder instead of throwing.
     */
    override def toString(): String = values.get(this).getOrElse("<empty>")
  }

  abstract class TypedValue[T](val validator: Any ⇒ Option[T]) extends Value {
    type V = T
    /** Validate a supposed assignation to the field */
    override def validate(v: Any): T = validator(v).getOrElse {
      throw new RuntimeException(s"Invalid ValueType: ${v match { case null ⇒ "null" case valid ⇒ valid.getClass }}")
    }
  }

  /**
   * Trait for the different ValueSubClass that Values To Collection
   */
  trait CollectionVal[T] {
    val elemTag: ClassTag[T]
    private def elemConv = byClass[T](elemTag)
    /**
     * Converts only when every element is convertible; Arrays and Java lists are rewrapped as Seqs
     * and re-checked by recursion.
     */
    def compatibleSeq(v: Any): Option[Seq[T]] = v match {
      case v: Seq[_] if v.forall(elemConv.isDefinedAt) ⇒ Some(v.map(elemConv))
      case v: Array[_]                                 ⇒ compatibleSeq(v.toSeq)
      case v: java.util.List[_]                        ⇒ compatibleSeq(v.asScala)
      case _                                           ⇒ None
    }
    /**
     * Requires the element class to have a public no-arg constructor; the new instance then goes
     * through the same converter.
     */
    def newElement: T = elemConv(elemTag.runtimeClass.newInstance)
  }

  trait ArrayVal[T] extends CollectionVal[T] {
    /**
     * Satisfied by the validator constructor val of TypedValue in ValArray.
     */
    val validator: Any ⇒ Option[Array[T]]
  }

  trait ListVal[T] extends CollectionVal[T] {
    val validator: Any ⇒ Option[mutable.Buffer[T]]
  }
}
