/*
 * Supplies Retrofit with Gson-based converters for request and response bodies. A factory comes
 * from create, which either takes the caller's Gson or builds one that writes null fields as JSON
 * null. For each type Retrofit asks about, the matching TypeAdapter is looked up and handed with
 * the Gson to the response or request converter.
 */
package com.garbenor.laidian.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class JsonConverterFactory private constructor(private val gson: Gson?) : Converter.Factory(){
    init {
        if (gson == null) throw NullPointerException("gson == null")
    }

    companion object {
        fun create(): JsonConverterFactory {
            return create(
                GsonBuilder()
                .serializeNulls()
                .create()
            )
        }
        fun create(gson: Gson) = JsonConverterFactory(gson)
    }

    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *> {
        // The adapter is resolved once per type Retrofit asks about, and type is forced non-null
        // here, so a null type throws before any converter is built.
        val adapter = gson!!.getAdapter(TypeToken.get(type!!))
        return JsonResponseBodyConverter(gson,adapter)
    }

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<out Annotation>?,
        methodAnnotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, RequestBody> {
        val adapter = gson!!.getAdapter(TypeToken.get(type!!))
        return JsonRequestBodyConverter(gson,adapter)
    }

}
