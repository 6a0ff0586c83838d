// Stand-in for the app's HTTP server, which this project does not hold. Written from the app's
// calls (util.http.Http_Url): it does the real work on what it is sent and on stubs/data.json,
// keeping its state in memory. Run: node stubs/server.js (port 8087, or PORT).
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { URLSearchParams } = require('url');

// Shared with util.AESCrypt: AES/ECB/PKCS5Padding, Base64 text.
const AES_KEY = Buffer.from('pelrovio-aes-key', 'utf8');
const PASS_SCORE = 6;

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const staff = data.staff.map((s) => Object.assign({}, s));
const classIds = ['1', '2', '3'];
const visits = {};
const tokens = new Set();
const bestScores = {};
const votes = new Set();

const registered = (mobile) => staff.find((s) => s.mobile === mobile);

function decrypt(text) {
  const decipher = crypto.createDecipheriv('aes-128-ecb', AES_KEY, null);
  return JSON.parse(Buffer.concat([decipher.update(Buffer.from(text || '', 'base64')), decipher.final()]).toString('utf8'));
}

// Decrypts encode_info and uses up its token; answers the payload, or the reason it is refused.
function openPayload(params) {
  let payload;
  try {
    payload = decrypt(params.encode_info);
  } catch (e) {
    return { error: '参数错误' };
  }
  if (!tokens.delete(payload.token)) return { error: 'token无效，请重试' };
  return { payload };
}

function page(list, params) {
  const offset = parseInt(params.offset, 10) || 0;
  const perPage = parseInt(params.per_page, 10) || list.length;
  return list.slice(offset, offset + perPage);
}

const routes = {
  green_footprint(params) {
    const flag = String(params.flag);
    visits[flag] = (visits[flag] || 0) + 1;
    return { code: 0, data: { flag, count: visits[flag] } };
  },
  get_token() {
    const token = crypto.randomBytes(16).toString('hex');
    tokens.add(token);
    return { code: 0, data: { token } };
  },
  answer(params) {
    const { payload, error } = openPayload(params);
    if (error) return { code: 1, message: error };
    if (!registered(payload.mobile)) return { code: 1, message: '该手机号未注册' };
    const nums = parseInt(payload.nums, 10) || 0;
    bestScores[payload.mobile] = Math.max(bestScores[payload.mobile] || 0, nums);
    return { code: 0, message: '提交成功' };
  },
  winnersrank(params) {
    const counts = {};
    staff.forEach((s) => {
      counts[s.province] = (counts[s.province] || 0) + ((bestScores[s.mobile] || 0) >= PASS_SCORE ? 1 : 0);
    });
    const rows = Object.keys(counts).map((p) => ({ Province: p, PassCount: counts[p] }));
    rows.sort((a, b) => b.PassCount - a.PassCount);
    return { code: 0, data: page(rows, params) };
  },
  getunit() {
    return { code: 0, data: data.units };
  },
  search(params, base) {
    const keyword = params.keyword || '';
    const found = staff.filter((s) =>
      (!keyword || [s.username, s.company, s.content].some((f) => f.includes(keyword))) &&
      (!params.unit_id || params.unit_id === '0' || s.unit_id === params.unit_id) &&
      (!params.classid || params.classid === '0' || s.classid === params.classid));
    const rows = page(found, params).map((s) => ({
      id: s.id, username: s.username, mobile: s.mobile, company: s.company, unit_id: s.unit_id,
      classid: s.classid, content: s.content, createtime: s.createtime, number: s.number,
      image: s.image ? base + s.image : '',
    }));
    return { code: 0, data: rows };
  },
  vote(params) {
    const { payload, error } = openPayload(params);
    if (error) return { code: 1, message: error };
    if (!registered(payload.mobile)) return { code: 1, message: '您的手机号未注册' };
    const target = registered(payload.to_mobile);
    if (!target) return { code: 1, message: '没有该参评人' };
    const key = payload.mobile + '/' + payload.classid;
    if (votes.has(key)) return { code: 1, message: '您已在该类别投过票' };
    votes.add(key);
    target.number += 1;
    return { code: 2, message: '投票成功' };
  },
  rank(params) {
    if (!classIds.includes(params.calssid)) return { code: 1, message: '没有该类别' };
    const rows = staff.filter((s) => s.classid === params.calssid)
      .sort((a, b) => b.number - a.number)
      .map((s) => ({ company: s.company, number: s.number, unit_id: s.unit_id, username: s.username }));
    return { code: 0, data: page(rows, params) };
  },
};

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://' + req.headers.host);
  if (url.pathname.startsWith('/image/')) {
    res.writeHead(200, { 'Content-Type': 'image/png' });
    fs.createReadStream(path.join(__dirname, 'person.png')).pipe(res);
    return;
  }
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const params = Object.fromEntries(url.searchParams);
    Object.assign(params, Object.fromEntries(new URLSearchParams(body)));
    const route = routes[url.pathname.slice(1)];
    const answer = route ? route(params, 'http://' + req.headers.host + '/') : { code: 404, message: '没有该接口' };
    res.writeHead(route ? 200 : 404, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(answer));
  });
});
server.listen(parseInt(process.env.PORT, 10) || 8087, '127.0.0.1');
