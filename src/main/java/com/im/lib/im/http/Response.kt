/*
 * Generic response wrapper pairing an optional payload with an integer status code and message.
 */
package com.im.lib.im.http

class Response<T>(val data: T?, val info: Int, val msg: String)
