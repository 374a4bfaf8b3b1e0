/*
 * Holds three immutable strings that must all be present, with the check made at construction
 * rather than after decoding. The nested $serializer singleton, exposed through
 * Companion.serializer, decodes elements by index into locals plus a bitmask and hands both to the
 * constructor. The constructor rejects any mask with a missing bit. serialize writes the final
 * fields back in index order 0 to 2. The descriptor built in the static block fixes which name
 * belongs to which index in both directions.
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

import xl.a_2;

import zk.f_2;

@f_2
public final class AfterpayCashAppValidationRequest {
    public final String jwt;
    public final String externalCustomerId;
    public final String externalGrantId;
    public static final Companion Companion = new Companion();

    /**
     * seen carries one bit per element (1, 2 and 4), as gathered by deserialize. The fields are
     * final, so this is the only place they are set. Example: seen = 3 means externalGrantId was
     * never read; 3 & 7 = 3, so construction fails.
     */
    public AfterpayCashAppValidationRequest(int seen, String jwt, String externalCustomerId, String externalGrantId) {
        // All three fields are required.
        if (7 != (seen & 7)) {
            // Should a_2.y0 return, throw null raises a NullPointerException, so no instance ever
            // exists with an unread element.
            a_2.y0(seen, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.jwt = jwt;
        this.externalCustomerId = externalCustomerId;
        this.externalGrantId = externalGrantId;
    }

    @Override
    public final int hashCode() {
        // Starts from the hash of jwt times 31 and folds in the other two fields in declaration
        // order. Calling hashCode on a null jwt or externalGrantId would throw
        // NullPointerException.
        int result = this.jwt.hashCode() * 31;
        result = HashCodes.addHash(this.externalCustomerId, result, 31);
        return this.externalGrantId.hashCode() + result;
    }

    @Override
    public final String toString() {
        // The class name and the first two fields go into the builder; externalGrantId and the
        // closing ')' are passed to HashCodes.appendAndBuild.
        return HashCodes.appendAndBuild(new StringBuilder("AfterpayCashAppValidationRequest(jwt=").append(this.jwt)
                .append(", externalCustomerId=").append(this.externalCustomerId).append(", externalGrantId="), this.externalGrantId, ')');
    }

    @Override
    public final boolean equals(Object object) {
        // Same reference returns true at once. Otherwise the type must match, and each field pair
        // goes through l_2.O in declaration order, with the first mismatch returning false.
        if (this == object) {
            return true;
        }
        if (!(object instanceof AfterpayCashAppValidationRequest)) {
            return false;
        }
        AfterpayCashAppValidationRequest afterpayCashAppValidationRequest = (AfterpayCashAppValidationRequest)object;
        if (!l_2.O(this.jwt, afterpayCashAppValidationRequest.jwt)) {
            return false;
        }
        if (!l_2.O(this.externalCustomerId, afterpayCashAppValidationRequest.externalCustomerId)) {
            return false;
        }
        return l_2.O(this.externalGrantId, afterpayCashAppValidationRequest.externalGrantId);
    }

    public static final class Companion {
        /**
         * Always the same $serializer instance, so the descriptor built in its static block is
         * shared.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer
    implements g0_2 {
        public static final $serializer INSTANCE = new $serializer();
        /**
         * Set once by the static block; getDescriptor returns it unchanged.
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
            // Three entries in element order, all the same t1_2.a instance, one for each String
            // field.
            t1_2 stringSerializer = t1_2.a;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public AfterpayCashAppValidationRequest deserialize(Decoder decoder) {
            l_2.h0(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            bl.a_2 input = decoder.a(serialDescriptor);
            input.p();
            int index;
            // These stay null unless their index is read. seen gains bit 1, 2 or 4 for index 0, 1
            // or 2 and is passed as is to the constructor.
            String jwt = null;
            String externalCustomerId = null;
            String externalGrantId = null;
            boolean reading = true;
            int seen = 0;
            while (reading) {
                // -1 stops the loop, 0 to 2 store the value and mark its bit, and anything else
                // reaches the UnknownFieldException. A repeated index overwrites its local, and
                // ORing the same bit again leaves seen unchanged.
                index = input.o(serialDescriptor);
                switch (index) {
                    case -1: {
                        reading = false;
                        continue;
                    }
                    case 0: {
                        jwt = input.g(serialDescriptor, 0);
                        seen |= 1;
                        continue;
                    }
                    case 1: {
                        externalCustomerId = input.g(serialDescriptor, 1);
                        seen |= 2;
                        continue;
                    }
                    case 2: {
                        // The bit is set before the read, but a failing read leaves deserialize
                        // anyway, so the order does not change the result.
                        seen |= 4;
                        externalGrantId = input.g(serialDescriptor, 2);
                        continue;
                    }
                }
                throw new UnknownFieldException(index);
            }
            input.b(serialDescriptor);
            // No completeness test here; the constructor applies the seen & 7 check, so incomplete
            // input fails while the object is being built.
            return new AfterpayCashAppValidationRequest(seen, jwt, externalCustomerId, externalGrantId);
        }

        public void serialize(Encoder encoder, AfterpayCashAppValidationRequest afterpayCashAppValidationRequest) {
            l_2.h0(encoder, "encoder");
            l_2.h0(afterpayCashAppValidationRequest, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            b_2 output = encoder.a(serialDescriptor);
            l_2.h0(output, "output");
            l_2.h0(serialDescriptor, "serialDesc");
            // Needed for the V calls; another output type from encoder.a raises a
            // ClassCastException here.
            a_2 writer = (a_2) output;
            // Written as indexes 0, 1, 2, the same positions deserialize expects for jwt,
            // externalCustomerId and externalGrantId.
            writer.V(serialDescriptor, 0, afterpayCashAppValidationRequest.jwt);
            writer.V(serialDescriptor, 1, afterpayCashAppValidationRequest.externalCustomerId);
            writer.V(serialDescriptor, 2, afterpayCashAppValidationRequest.externalGrantId);
            output.b(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object object) {
            // Generic bridge: any other type fails the cast with ClassCastException, and null
            // passes through to the typed overload.
            serialize(encoder, (AfterpayCashAppValidationRequest) object);
        }

        static {
            // Declares three elements, then registers their names in the index order that both
            // loops rely on.
            i1_2 descriptorBuilder = new i1_2("com.dortalor.android.cashapp.AfterpayCashAppValidationRequest", INSTANCE, 3);
            descriptorBuilder.m("jwt", false);
            descriptorBuilder.m("externalCustomerId", false);
            descriptorBuilder.m("externalGrantId", false);
            descriptor = descriptorBuilder;
        }
    }
}
