/*
 * Generic one-way conversion from an F value to a T value.
 */
package com.norvavel.go.repo.mappers

interface Mapper<F, T> {

    fun map(from: F): T

}
