/*
 * Default backend base URL, used when no api_server system property is set.
 */
package com.norvavel.go.inject

const val API_SERVER = "go-api"
const val api_server = "https://api-server.example/"
