/*
 * Supplies the pieces that the numbered MergedLambda cases build. These are a cached reflective
 * method, adapters that plug a Ktor HttpClient into Coil's network fetcher, and an unmodifiable
 * list copy. There are also two kotlinx serializers: one for singleton objects and one for enums
 * written by position.
 */
@file:OptIn(InternalCoilApi::class, InternalSerializationApi::class)

package com.elvirel.store

import coil3.Uri
import coil3.annotation.InternalCoilApi
import coil3.network.NetworkClient
import coil3.network.ktor3.KtorNetworkFetcherFactory
import coil3.network.ktor3.asNetworkClient
import coil3.util.FetcherServiceLoaderTarget
import io.ktor.client.HttpClient
import io.ktor.util.Attributes
import java.lang.reflect.Method
import java.util.Collections
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure

/** The thread-session method that id 2 looks up, looked up once. */
object FrameworkSQLiteDatabase {
    /**
     * The lookup runs on first access only. A failed lookup is cached as null too, so it is never
     * retried.
     */
    val getThreadSessionMethod: Method? by lazy { MergedLambda(2)() as Method? }
}

fun KtorNetworkClient(client: HttpClient): NetworkClient = client.asNetworkClient()

class KtorNetworkFetcherServiceLoaderTarget : FetcherServiceLoaderTarget<Uri> {
    override fun factory() = KtorNetworkFetcherFactory()

    override fun type() = Uri::class

    override fun priority() = 1
}

/**
 * The list is copied first, so later changes to the source list do not show through the returned
 * view.
 */
fun <T> List<T>.toImmutableList(): List<T> = Collections.unmodifiableList(ArrayList(this))

fun ConcurrentSafeAttributes(): Attributes = Attributes(concurrent = true)

/** Writes [objectInstance] as an empty structure and reads it back. */
class ObjectSerializer<T : Any>(serialName: String, private val objectInstance: T, classAnnotations: Array<Annotation>) :
    KSerializer<T> {
    override val descriptor: SerialDescriptor = buildSerialDescriptor(serialName, StructureKind.OBJECT) {
        annotations = classAnnotations.asList()
    }

    override fun serialize(encoder: Encoder, value: T) = encoder.beginStructure(descriptor).endStructure(descriptor)

    // Accepts only an empty structure. The first index read must be DECODE_DONE, or a
    // SerializationException names that index. The same instance is returned every time.
    override fun deserialize(decoder: Decoder): T {
        decoder.decodeStructure(descriptor) {
            val index = decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) throw SerializationException("Unexpected index $index")
        }
        return objectInstance
    }
}

/** An enum written by the names of its [values]. */
fun <T : Enum<T>> createSimpleEnumSerializer(serialName: String, values: Array<T>): KSerializer<T> = object : KSerializer<T> {
    // Element order follows the values array, so element i names values[i]. With values(), that
    // order matches each constant's ordinal.
    override val descriptor = buildSerialDescriptor(serialName, SerialKind.ENUM) {
        for (value in values) element(value.name, buildSerialDescriptor("$serialName.${value.name}", StructureKind.OBJECT))
    }

    // Each constant is written as its ordinal, so the third constant is written as 2. It is read
    // back as values[index], which matches only when values is in ordinal order.
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeEnum(descriptor, value.ordinal)

    override fun deserialize(decoder: Decoder): T = values[decoder.decodeEnum(descriptor)]
}
