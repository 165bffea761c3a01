/*
 * Declares a small field model, PartModel, with an int, a string defaulting to "part", a
 * three-element Double array, a nested Part and a list of Parts, and a Part backed by it. The
 * tests then check how MapBasedObject converts values on set and update, builds nested objects
 * from maps and exports ordered Java maps. They also check which raw values TypeConverters
 * converts and which it refuses.
 */
package it.mce.jfmx.model

import java.util.{ Arrays, Date }

import scala.collection.JavaConverters._
import scala.reflect.ClassTag

import org.junit.Assert._
import org.junit.Test

/**
 * The declaration order of these fields is the order that fields and the toJMap keys follow.
 */
abstract class PartModel extends FieldEnum {
  val id = ValueInt()
  val name = ValueString("part")
  val sizes = ValueArray[Double](3)
  val child = ValueObject[Part](null)
  val items = ValueList[Part]
}

/**
 * The singleton supplies Part's field list and lets the tests import the field keys.
 */
object PartModel extends PartModel

class Part extends MapBasedObject {
  override val fields = PartModel.fields
}

class MapBasedObjectTest {
  import PartModel._

  private def jmap(kv: (String, Any)*) = new java.util.HashMap[String, Any](kv.toMap.asJava)

  /**
   * Returns the message of the RuntimeException that f must throw. If f returns normally, fail
   * raises an AssertionError, which this catch does not take.
   */
  private def refused(f: => Any): String =
    try { f; fail("not refused"); "" } catch { case e: RuntimeException => e.getMessage }

  @Test def typedFieldsConvertAndRoundTripThroughMaps(): Unit = {
    assertEquals(List("id", "name", "sizes", "child", "items"), fields.toList.map(_.name))

    val p = new Part
    // Setting by name converts the string "7" for the Int field.
    p.set("id", "7")
    assertEquals(7, p(id))
    assertEquals("Invalid field: weight", refused(p.set("weight", 1)))
    // An Array[Int] is refused for the Double array rather than converted.
    assertTrue(refused(p.set(sizes, Array(1, 2, 3))).startsWith("Invalid ValueType"))

    // Java lists, Scala maps and Java maps are all accepted for the nested fields, and "3"
    // converts to an Int inside them.
    p.update(jmap("name" -> "bolt", "sizes" -> Arrays.asList(1.0, 2.0, 3.0), "child" -> Map("id" -> "2"),
      "items" -> Arrays.asList(jmap("id" -> "3"), jmap("id" -> 4))).asScala)
    assertEquals("bolt", p(name))
    assertEquals(2, p(child)(id))
    assertEquals(List(3, 4), p(items).map(_(id)))

    val jm = p.toJMap()
    // Keys come out in field declaration order.
    assertEquals(Arrays.asList("id", "name", "sizes", "child", "items"), new java.util.ArrayList(jm.keySet))
    assertEquals(Arrays.asList(1.0, 2.0, 3.0), jm.get("sizes"))
    assertEquals(2, jm.get("child").asInstanceOf[java.util.Map[_, _]].get("id"))
    assertEquals(4, jm.get("items").asInstanceOf[java.util.List[java.util.Map[_, _]]].get(1).get("id"))
  }

  @Test def updateRefusesBadCollectionsAndSkipsUnknownKeys(): Unit = {
    val p = new Part
    // Two values for a three-element array, a string given as a sequence, and Ints given for a
    // list of Parts are all refused.
    assertEquals("Bad Array Size", refused(p.update(Map("sizes" -> Seq(1.0, 2.0)))))
    assertEquals("Not a valid sequence", refused(p.update(Map("sizes" -> "1,2,3"))))
    assertEquals("Not a valid sequence", refused(p.update(Map("items" -> Seq(1, 2)))))
    // The unknown key is skipped while the known one in the same map still applies.
    p.update(Map("weight" -> 3, "id" -> 5))
    assertEquals(5, p(id))
    assertFalse(p.toJMap().containsKey("weight"))
  }

  /**
   * A second update writes into the existing child and list elements instead of replacing them. It
   * keeps the child's name, which it does not mention, and drops list elements beyond the new
   * length.
   */
  @Test def updateReusesNestedObjectsAndTrimsLists(): Unit = {
    val p = new Part
    p.update(Map("child" -> Map("id" -> 1, "name" -> "nut"), "items" -> Seq(Map("id" -> 1), Map("id" -> 2), Map("id" -> 3))))
    val (first, nested) = (p(items).head, p(child))
    p.update(Map("child" -> Map("id" -> 9), "items" -> Seq(Map("id" -> 8))))
    assertSame(nested, p(child))
    assertEquals("nut", p(child)(name))
    assertEquals(9, p(child)(id))
    assertEquals(1, p(items).size)
    assertSame(first, p(items).head)
    assertEquals(8, first(id))
  }

  @Test def convertersConvertWhatTheyCanAndRefuseTheRest(): Unit = {
    import TypeConverters._
    assertEquals(7, Any2Int("7"))
    assertEquals(7, Any2Int(7.9))
    // 300 wraps to 44 as a byte, that is 300 - 256.
    assertEquals(44.toByte, Any2Byte(300))
    assertEquals(true, Any2Boolean("true"))
    assertEquals(new Date(0), Any2Date(0))
    assertEquals("1.5", Any2String(1.5))
    assertFalse(Any2String.isDefinedAt(null))
    // A mutable Scala map is not taken as a map.
    assertFalse(Any2Map.isDefinedAt(scala.collection.mutable.Map("a" -> 1)))
    // byClass picks a converter from a runtime class, and both the boxed Integer and Double
    // convert from strings.
    assertEquals(3, byClass(ClassTag[Any](classOf[java.lang.Integer]))("3"))
    assertEquals(2.5, byClass(ClassTag[Any](classOf[Double]))("2.5"))
    assertEquals(7, Any2Type[Int].apply("7"))
    val parts = byClass(ClassTag(classOf[Part]))
    assertFalse(parts.isDefinedAt(null))
    assertFalse(parts.isDefinedAt("part"))
    // Only entries with a String key and a non-null value survive.
    assertEquals(Map("a" -> 1), defineMap(Map("a" -> 1, 2 -> 3, "b" -> null)))
  }
}
