package com.soldario.license;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/** Micro structure that holds parsed information for license resource. */
public final class LicenseToken
{
  private final String key;
  private final String label;
  private final String product;
  private final long validFrom;
  private final long validUntil;
  
  // hidden constructor
  private LicenseToken(final byte[] data)
  {
    final ByteReader reader = new ByteReader(data);
    
    reader.skip(); // skip leading byte
    
    this.product = reader.readString();
    this.validFrom = reader.readLong();
    this.validUntil = reader.readLong();
    this.key = reader.readString();
    this.label = reader.readString();
  }  

  /**
   * Loads license resource as single entity and converts it to licence information. 
   * 
   * @param uiCallback class used to load the resources
   * @param rawResourceId name of resource with binary license content
   * @param assetResourceName name of resource with license content written as decimal number
   * @param exponent byte-array with license exponent (part of license)
   * @param modulus byte-array with license module (part of license)
   * 
   * @return license information if resource was loaded successfully, null otherwise  
   */
  public static LicenseToken load(final Class uiCallback, final String rawResourceId, final String assetResourceName, final byte[] exponent, final byte[] modulus)
  {
    final byte[] input;
    final ByteArrayOutputStream output;
    final BigInteger publicExponent; 
    final BigInteger publicModulus;

    // -- try to load binary resource first, then the decimal one
    byte[] content = readRawResource(uiCallback, rawResourceId);
    if (content == null) 
      content = readDecimalResource(uiCallback, assetResourceName);
    input = content;
    
    if(input != null)
    {
      // -- build key parts
      publicExponent = new BigInteger(1, exponent);
      publicModulus = new BigInteger(1, modulus);
   
      // -- decrypt data
      output = new ByteArrayOutputStream(input.length);
      // Block size in bytes is the modulus size rounded up, e.g. a 1024-bit modulus gives (1024 +
      // 7) / 8 = 128 bytes per block.
      final int modulusLength = (publicModulus.bitLength() + 7) / 8;
      for (int i=0; i < input.length; i += modulusLength)
      {
        // rawData[i:i+modLen]
        int length = Math.min(input.length - i, modulusLength);
        byte[] block = new byte[length];
        System.arraycopy(input, i, block, 0, block.length);
        
        // decrypt
        BigInteger bi = new BigInteger(1, block); 
        // Raises each block to the public exponent modulo the modulus, which reverses a
        // private-key operation.
        byte[] decrypted = bi.modPow(publicExponent, publicModulus).toByteArray();
        
        // trim off leading byte (if any)
        if (decrypted[0] == 0) 
          output.write(decrypted, 1, decrypted.length - 1);
        else 
          output.write(decrypted, 0, decrypted.length);
      }
      
      // -- parse decrypted data as license instance
      return new LicenseToken(output.toByteArray());
    }
    
    return null;
  }
  
  // -- private part  
  private static byte[] readDecimalResource(final Class uiCallback, final String assetResourceName)
  {
    String data = null;
    
    try
    {
      final InputStream ins = uiCallback.getResourceAsStream(assetResourceName);
      if (ins != null)
      {
        final byte[] buffer = new byte[512];
        int index;
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        while((index = ins.read(buffer)) > 0)
          stream.write(buffer, 0, index);
        data = stream.size() > 0 ? stream.toString("US-ASCII") : null;
        ins.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    // An empty or missing resource yields null; text that is not a decimal number throws
    // NumberFormatException.
    return !TextUtils.isEmpty(data) ? new BigInteger(data, 10).toByteArray() : null;
  }
  
  /**
   * Returns null only when the resource is absent or reading fails; an empty resource returns an
   * empty array.
   */
  private static byte[] readRawResource(final Class uiCallback, final String resourceId)
  {
    byte[] data = null;
    
    try
    {
      final InputStream ins = uiCallback.getResourceAsStream(resourceId);
      if (ins != null)
      {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream(128);
        final byte[] buffer = new byte[128];
        int index;
        while((index = ins.read(buffer)) > 0)
          stream.write(buffer, 0, index);
        data =  stream.toByteArray();
        ins.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    
    return data;
  }
  
  // -- validation part

  /**
   * Validates current license token and returns <b>true</b> if it is valid, <b>false</b> otherwise.
   * 
   * @return true - if current time is within the validity period and product and key are present.
   */
  public final boolean isValid()
  {
    boolean valid;

    // A window whose start is after its end is never valid.
    if(this.validFrom > this.validUntil) //-- has internal errors
      valid = false;
    else
    {
      final long time =System.currentTimeMillis();
      // Both bounds are inclusive and compared with the device clock in milliseconds.
      valid = (this.validUntil >= time) && (time >= this.validFrom);
    }

    // Product and key must also be present for the token to count as valid.
    valid = valid && (product != null) && (key != null);
    
    return valid;
  }

  public final String getKey()
  {
    return key;
  }

  @Override
  public final String toString()
  {
    return new StringBuilder().append(key).append("; ").append(product).append("; ").append(label).toString();
  }
}
