/*
 * Carries three mutable string fields decoded from and encoded to a kotlinx.serialization format,
 * with equality, hashing and text form based on all three. Companion.serializer returns the
 * $serializer singleton, whose static block names the elements for indexes 0 to 2. deserialize
 * reads elements in any order into locals, tracks them in a bitmask, and builds the object only
 * when all three bits are set. serialize emits the fields under the same indexes, so the two
 * directions agree through the one shared descriptor.
 */
package com.dortalor.android.cashapp;

import bl.b_2;

import cl.f1_2;
import cl.g0_2;
import cl.i1_2;
import cl.t1_2;

import i1.HashCodes;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import sj.l_2;

import zk.f_2;

/**
 * Public non-final fields; deserialize fills them right after the no-argument constructor, so they
 * are null on any instance created without it.
 */
@f_2
public final class AfterpayCashAppValidationResponse {
    public String cashAppTag;
    public String status;
    public String callbackBaseUrl;
    public static final Companion Companion = new Companion();

    @Override
    public final int hashCode() {
        // cashAppTag's hash times 31 seeds the result and the other two are folded in by
        // declaration order. cashAppTag and callbackBaseUrl must be non-null, as hashCode is
        // invoked on them directly.
        int result = this.cashAppTag.hashCode() * 31;
        result = HashCodes.addHash(this.status, result, 31);
        return this.callbackBaseUrl.hashCode() + result;
    }

    @Override
    public final String toString() {
        // The builder gets the class name plus cashAppTag and status; callbackBaseUrl and ')' are
        // passed to HashCodes.appendAndBuild to finish it.
        return HashCodes.appendAndBuild(new StringBuilder("AfterpayCashAppValidationResponse(cashAppTag=").append(this.cashAppTag).append(", status=")
                .append(this.status).append(", callbackBaseUrl="), this.callbackBaseUrl, ')');
    }

    @Override
    public final boolean equals(Object object) {
        // Same reference is equal at once. A different type is never equal, and otherwise the
        // three fields are compared with l_2.O in order until one fails.
        if (this == object) {
            return true;
        }
        if (!(object instanceof AfterpayCashAppValidationResponse)) {
            return false;
        }
        AfterpayCashAppValidationResponse afterpayCashAppValidationResponse = (AfterpayCashAppValidationResponse)object;
        if (!l_2.O(this.cashAppTag, afterpayCashAppValidationResponse.cashAppTag)) {
            return false;
        }
        if (!l_2.O(this.status, afterpayCashAppValidationResponse.status)) {
            return false;
        }
        return l_2.O(this.callbackBaseUrl, afterpayCashAppValidationResponse.callbackBaseUrl);
    }

    public static final class Companion {
        /**
         * Hands out the one $serializer instance, so all callers share its descriptor.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer
    implements g0_2 {
        public static final $serializer INSTANCE = new $serializer();
        /**
         * Filled in once by the static block at class initialisation.
         */
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return f1_2.b;
        }

        @Override
        public KSerializer[] childSerializers() {
            // One entry per element in index order, each the same t1_2.a instance, since all three
            // fields are String.
            t1_2 stringSerializer = t1_2.a;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public AfterpayCashAppValidationResponse deserialize(Decoder decoder) {
            l_2.h0(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            bl.a_2 input = decoder.a(serialDescriptor);
            input.p();
            int index;
            // Unread elements leave their local null. seen collects bit 1 for cashAppTag, 2 for
            // status and 4 for callbackBaseUrl.
            String cashAppTag = null;
            String status = null;
            String callbackBaseUrl = null;
            boolean reading = true;
            int seen = 0;
            while (reading) {
                // Loop until -1. Indexes 0 to 2 store a value and set a bit, and any other index
                // skips the switch and throws UnknownFieldException. A duplicate index keeps only
                // its last value.
                index = input.o(serialDescriptor);
                switch (index) {
                    case -1: {
                        reading = false;
                        continue;
                    }
                    case 0: {
                        cashAppTag = input.g(serialDescriptor, 0);
                        seen |= 1;
                        continue;
                    }
                    case 1: {
                        status = input.g(serialDescriptor, 1);
                        seen |= 2;
                        continue;
                    }
                    case 2: {
                        seen |= 4;
                        callbackBaseUrl = input.g(serialDescriptor, 2);
                        continue;
                    }
                }
                throw new UnknownFieldException(index);
            }
            input.b(serialDescriptor);
            // All three fields are required.
            if (7 != (seen & 7)) {
                // Example: status missing gives seen = 5, and 5 & 7 = 5, not 7, so this runs. If
                // a_2.y0 returns, throw null raises NullPointerException before any object exists.
                xl.a_2.y0(seen, 7, INSTANCE.getDescriptor());
                throw null;
            }
            // Only reached with all three bits set, so each field receives a value that was
            // actually read.
            AfterpayCashAppValidationResponse response = new AfterpayCashAppValidationResponse();
            response.cashAppTag = cashAppTag;
            response.status = status;
            response.callbackBaseUrl = callbackBaseUrl;
            return response;
        }

        public void serialize(Encoder encoder, AfterpayCashAppValidationResponse afterpayCashAppValidationResponse) {
            l_2.h0(encoder, "encoder");
            l_2.h0(afterpayCashAppValidationResponse, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            b_2 output = encoder.a(serialDescriptor);
            l_2.h0(output, "output");
            l_2.h0(serialDescriptor, "serialDesc");
            // The V calls need this type, so a different output type from encoder.a ends in
            // ClassCastException here.
            xl.a_2 writer = (xl.a_2) output;
            // Index order 0, 1, 2 matches the names in the static block and the cases in
            // deserialize.
            writer.V(serialDescriptor, 0, afterpayCashAppValidationResponse.cashAppTag);
            writer.V(serialDescriptor, 1, afterpayCashAppValidationResponse.status);
            writer.V(serialDescriptor, 2, afterpayCashAppValidationResponse.callbackBaseUrl);
            output.b(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object object) {
            // Casts and delegates: a wrong type throws ClassCastException, and null reaches the
            // typed overload.
            serialize(encoder, (AfterpayCashAppValidationResponse) object);
        }

        static {
            // Three elements are declared, and the m calls below assign their names by position,
            // which both serialize and deserialize depend on.
            i1_2 descriptorBuilder = new i1_2("com.dortalor.android.cashapp.AfterpayCashAppValidationResponse", INSTANCE, 3);
            descriptorBuilder.m("cashAppTag", false);
            descriptorBuilder.m("status", false);
            descriptorBuilder.m("callbackBaseUrl", false);
            descriptor = descriptorBuilder;
        }
    }
}
