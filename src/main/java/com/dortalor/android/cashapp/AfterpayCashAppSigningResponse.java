/*
 * Holds three strings that are converted to and from a kotlinx.serialization format, and gives
 * them value semantics through equals, hashCode and toString. The nested $serializer singleton,
 * reached through Companion.serializer, does the conversion. Its static block registers the
 * element names in index order 0 to 2. deserialize loops over element indexes, filling locals and
 * a bitmask before building the object, and serialize writes the three fields back under the same
 * indexes. The descriptor is built once when $serializer is initialised and is shared by every
 * call.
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
 * The fields are public and mutable, and deserialize assigns them after the no-argument
 * constructor, so a new instance has all three null until they are set.
 */
@f_2
public final class AfterpayCashAppSigningResponse {
    public String externalBrandId;
    public String jwtToken;
    public String redirectUrl;
    public static final Companion Companion = new Companion();

    @Override
    public final int hashCode() {
        // Folds the three field hashes in declaration order, starting from externalBrandId times
        // 31. hashCode is called directly on externalBrandId and redirectUrl, so both must be
        // non-null or a NullPointerException follows.
        int result = this.externalBrandId.hashCode() * 31;
        result = HashCodes.addHash(this.jwtToken, result, 31);
        return this.redirectUrl.hashCode() + result;
    }

    @Override
    public final String toString() {
        // The builder holds the class name and the first two fields; the last field and the
        // closing ')' are passed to HashCodes.appendAndBuild.
        return HashCodes.appendAndBuild(new StringBuilder("AfterpayCashAppSigningResponse(externalBrandId=").append(this.externalBrandId)
                .append(", jwtToken=").append(this.jwtToken).append(", redirectUrl="), this.redirectUrl, ')');
    }

    @Override
    public final boolean equals(Object object) {
        // Identity short-cut first. Otherwise the other object must be this type, and the fields
        // are compared pairwise with l_2.O, stopping at the first pair that fails.
        if (this == object) {
            return true;
        }
        if (!(object instanceof AfterpayCashAppSigningResponse)) {
            return false;
        }
        AfterpayCashAppSigningResponse afterpayCashAppSigningResponse = (AfterpayCashAppSigningResponse)object;
        if (!l_2.O(this.externalBrandId, afterpayCashAppSigningResponse.externalBrandId)) {
            return false;
        }
        if (!l_2.O(this.jwtToken, afterpayCashAppSigningResponse.jwtToken)) {
            return false;
        }
        return l_2.O(this.redirectUrl, afterpayCashAppSigningResponse.redirectUrl);
    }

    public static final class Companion {
        /**
         * Returns the shared singleton, so every caller works with the same descriptor.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer
    implements g0_2 {
        public static final $serializer INSTANCE = new $serializer();
        /**
         * Assigned once in the static block below; getDescriptor hands out this same instance.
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
            // One entry per element in index order 0, 1, 2, all the same t1_2.a instance, because
            // the three fields are all String.
            t1_2 stringSerializer = t1_2.a;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public AfterpayCashAppSigningResponse deserialize(Decoder decoder) {
            l_2.h0(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            bl.a_2 input = decoder.a(serialDescriptor);
            input.p();
            int index;
            // Each local stays null until its element is read. seen records which indexes arrived:
            // bit 1 for index 0, bit 2 for index 1 and bit 4 for index 2.
            String externalBrandId = null;
            String jwtToken = null;
            String redirectUrl = null;
            boolean reading = true;
            int seen = 0;
            while (reading) {
                // An index of -1 ends the loop, and 0 to 2 store a value and set its bit. Any
                // other index falls out of the switch to the UnknownFieldException. If an index
                // repeats, the later value overwrites the earlier one and the bit stays set.
                index = input.o(serialDescriptor);
                switch (index) {
                    case -1: {
                        reading = false;
                        continue;
                    }
                    case 0: {
                        externalBrandId = input.g(serialDescriptor, 0);
                        seen |= 1;
                        continue;
                    }
                    case 1: {
                        jwtToken = input.g(serialDescriptor, 1);
                        seen |= 2;
                        continue;
                    }
                    case 2: {
                        seen |= 4;
                        redirectUrl = input.g(serialDescriptor, 2);
                        continue;
                    }
                }
                throw new UnknownFieldException(index);
            }
            input.b(serialDescriptor);
            // All three fields are required.
            if (7 != (seen & 7)) {
                // Example: if only indexes 0 and 2 were read, seen is 5 and 5 & 7 = 5, so this
                // branch runs. Should xl.a_2.y0 return, throw null raises a NullPointerException,
                // so no object is built.
                xl.a_2.y0(seen, 7, INSTANCE.getDescriptor());
                throw null;
            }
            // Reached only after the bit check, so each of the three fields was read at least once
            // before being copied in.
            AfterpayCashAppSigningResponse response = new AfterpayCashAppSigningResponse();
            response.externalBrandId = externalBrandId;
            response.jwtToken = jwtToken;
            response.redirectUrl = redirectUrl;
            return response;
        }

        public void serialize(Encoder encoder, AfterpayCashAppSigningResponse afterpayCashAppSigningResponse) {
            l_2.h0(encoder, "encoder");
            l_2.h0(afterpayCashAppSigningResponse, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            b_2 output = encoder.a(serialDescriptor);
            l_2.h0(output, "output");
            l_2.h0(serialDescriptor, "serialDesc");
            // The V calls below need this type; any other output type from encoder.a raises a
            // ClassCastException here.
            xl.a_2 writer = (xl.a_2) output;
            // Elements are written as 0, 1, 2, matching the names registered in the static block,
            // so a reader going by index maps them back to the same fields.
            writer.V(serialDescriptor, 0, afterpayCashAppSigningResponse.externalBrandId);
            writer.V(serialDescriptor, 1, afterpayCashAppSigningResponse.jwtToken);
            writer.V(serialDescriptor, 2, afterpayCashAppSigningResponse.redirectUrl);
            output.b(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object object) {
            // Untyped entry point. The cast throws ClassCastException for any other type, while
            // null passes the cast and reaches the typed overload.
            serialize(encoder, (AfterpayCashAppSigningResponse) object);
        }

        static {
            // The count 3 matches the three names registered next, in the positional order that
            // deserialize and serialize use.
            i1_2 descriptorBuilder = new i1_2("com.dortalor.android.cashapp.AfterpayCashAppSigningResponse", INSTANCE, 3);
            descriptorBuilder.m("externalBrandId", false);
            descriptorBuilder.m("jwtToken", false);
            descriptorBuilder.m("redirectUrl", false);
            descriptor = descriptorBuilder;
        }
    }
}
